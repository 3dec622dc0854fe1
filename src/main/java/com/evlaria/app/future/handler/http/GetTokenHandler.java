/*
 * Parses a token response string into GetTokenResp. When its code is 200, it completes the event's
 * future with the whole response object rather than only its data part.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetTokenResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetTokenHandler extends EvlaRiaHttpHandler {

    public GetTokenHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String respString = (String) event.getData();
        GetTokenResp resp = mGson.fromJson(respString, GetTokenResp.class);
        // Any other code commits nothing in this method.
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp);
        }
    }
}
