/*
 * Parses the signature body through mGson. When the code equals 200, it completes the event's
 * future with the GetSignatureResp data, and other codes get no completion from this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetSignatureResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetSignatureHandler extends EvlaRiaHttpHandler {

    public GetSignatureHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetSignatureResp resp = mGson.fromJson(httpResult, GetSignatureResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
