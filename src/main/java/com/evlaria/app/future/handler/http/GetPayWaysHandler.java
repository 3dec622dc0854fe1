/*
 * Parses the available payment methods from the JSON reply and, on code 200, completes the future
 * with the response data; nothing is cached.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.PayWayResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetPayWaysHandler extends EvlaRiaHttpHandler {

    public GetPayWaysHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        PayWayResp payWayResp = mGson.fromJson(jsonString, PayWayResp.class);
        if (payWayResp.getCode() == 200) {
            // Other codes leave the future without a result from this handler.
            e.getFuture().commitComplete(payWayResp.getData());
        }

    }


}
