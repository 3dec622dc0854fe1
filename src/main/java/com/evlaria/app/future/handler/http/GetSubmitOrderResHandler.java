/*
 * Decodes the submit-order response as a SubmitOrderResp. Only on code 200 does it complete the
 * event's future with its data, without the code or message.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SubmitOrderResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetSubmitOrderResHandler extends EvlaRiaHttpHandler {

    public GetSubmitOrderResHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        // super.onHandle must run first, and the event data is then read as the response body
        // String.
        String httpResult = (String) event.getData();
        SubmitOrderResp resp = mGson.fromJson(httpResult, SubmitOrderResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
