/*
 * Handles the reply to a phone-binding SMS request by checking only the common response code; code
 * 200 completes the future with null as a plain success signal, and any other code returns without
 * committing anything.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class BindPhoneSmsHandler extends EvlaRiaHttpHandler {

    public BindPhoneSmsHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        BaseResponse baseResponse = mGson.fromJson(resp, BaseResponse.class);
        if (baseResponse.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(null);
        }
    }

}
