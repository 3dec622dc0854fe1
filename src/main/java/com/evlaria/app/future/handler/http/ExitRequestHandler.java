/*
 * Reads the reply as a plain BaseResponse and, on code 200, completes the future with that
 * response object itself.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class ExitRequestHandler extends EvlaRiaHttpHandler {

    public ExitRequestHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        BaseResponse resp = mGson.fromJson(json, BaseResponse.class);
        if (resp.getCode() == 200) {
            // Unlike the data-returning handlers, this one commits the full response object; other
            // codes commit nothing.
            event.getFuture().commitComplete(resp);
        }
    }
}
