/*
 * Parses the seller order-list reply and, on code 200, completes the future with its data; no
 * state is kept between calls, and other codes commit nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetOrderSellerListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetOrderSellerListHandler extends EvlaRiaHttpHandler {
    public GetOrderSellerListHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetOrderSellerListResp getOrderSellerListResp = mGson.fromJson(jsonString, GetOrderSellerListResp.class);
        if (getOrderSellerListResp.getCode() == 200) {
            // Only the payload reaches the caller, not the code or message.
            e.getFuture().commitComplete(getOrderSellerListResp.getData());
        }
    }
}
