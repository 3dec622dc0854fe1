package com.torbeno.android.sdk.future.local;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyHandler;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.core.handler.HandlerRequest;

/**
 * The handler of a LocalFuture, run on a background thread. A handler overrides
 * onHandle(MessageEvent) or onHandle(HandlerRequest); what it throws ends the future with an
 * exception.
 */
public abstract class LocalHandler extends AgnettyHandler {

    public LocalHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        onHandle((HandlerRequest) event);
    }

    public void onHandle(HandlerRequest request) throws Exception {
    }

    @Override
    public void onException(ExceptionEvent event) {
        event.getFuture().commitException(null, event.getException());
    }

    @Override
    public void onDispose() {
    }
}
