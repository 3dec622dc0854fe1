/*
 * Decodes a GetRefundsResp. On code 200, it completes the event's future with data.getProducts(),
 * or with null when the response has no data block. The structure matches the refund-list handler,
 * with a different response type.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetRefundsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetRefundsHandler extends EvlaRiaHttpHandler {

    public GetRefundsHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetRefundsResp resp = mGson.fromJson(httpResult, GetRefundsResp.class);
        if (resp.getCode() == 200) {
            // A 200 response with no data still completes the future, with a null result.
            if (resp.getData() != null) {
                event.getFuture().commitComplete(resp.getData().getProducts());
            } else {
                event.getFuture().commitComplete(null);
            }
        }
    }

}
