/*
 * Checks a hot-spot response only for success, because the body carries no payload that reaches
 * the caller.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class HotSpotHandler extends EvlaRiaHttpHandler {
    public HotSpotHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent message) throws JSONException {
        super.onHandle(message);
        final String json = (String) message.getData();

        final BaseResponse bean = mGson.fromJson(json, BaseResponse.class);
        if(bean.getCode() == 200) {
            // The future gets null, so callers learn only that code 200 came back. Any other code
            // commits nothing here.
            message.getFuture().commitComplete(null);
        }
    }
}
