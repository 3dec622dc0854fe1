/*
 * Completes an encrypted request with the parsed BaseResponse when its code is 200.
 */
package com.evlaria.app.future.base;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;

public class EvlariaSecuritySmsHandler extends EvlaRiaHttpRSAHandler{

    public EvlariaSecuritySmsHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) {
        // The base call fails the future for non-200 replies from the API base; this method then
        // parses the reply again and completes only on 200.
        super.onHandle(event);
        String message = (String) event.getData();
        BaseResponse bresp = mGson.fromJson(message, BaseResponse.class);
        if(bresp.getCode() == 200){
            event.getFuture().commitComplete(bresp);
        }
    }
}
