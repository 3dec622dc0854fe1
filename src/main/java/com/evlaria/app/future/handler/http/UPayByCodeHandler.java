/*
 * Delegates all request handling to EvlaRiaHttpHandler; onHandle adds nothing after the parent
 * call, so no result is parsed or committed here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 银联在线付
 */
public class UPayByCodeHandler extends EvlaRiaHttpHandler {

    public UPayByCodeHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) throws JSONException {
        super.onHandle(pMsg);

    }
}
