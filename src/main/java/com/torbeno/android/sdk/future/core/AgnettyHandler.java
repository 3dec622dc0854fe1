package com.torbeno.android.sdk.future.core;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;

/**
 * Does a future's work on a background thread. A new handler is made for each run, through its
 * (Context) constructor.
 */
public abstract class AgnettyHandler {

    protected Context mContext;

    public AgnettyHandler(Context context) {
        mContext = context;
    }

    /**
     * Works on the data and ends the future with commitComplete or commitException.
     */
    public abstract void onHandle(MessageEvent event) throws Exception;

    /**
     * Called with what any step threw.
     */
    public abstract void onException(ExceptionEvent event);

    /**
     * Called last, whatever happened.
     */
    public abstract void onDispose();
}
