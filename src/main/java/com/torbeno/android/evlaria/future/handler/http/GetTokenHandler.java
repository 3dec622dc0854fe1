/*
 * Parses the token response and, on code 200, completes the future with the whole response object,
 * so callers receive the full response rather than only its data. Other codes fail with a null
 * first argument and the server message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetTokenResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetTokenHandler extends AustriaHttpHandler {

    public GetTokenHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        GetTokenResp getTokenResp = this.mGson.fromJson(data,GetTokenResp.class);

        if(getTokenResp.getCode() == 200){

            evt.getFuture().commitComplete(getTokenResp);
        }else{
            evt.getFuture().commitException(null,new Exception(getTokenResp.getMsg()));
        }
    }
}
