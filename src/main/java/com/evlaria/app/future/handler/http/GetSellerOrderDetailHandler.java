/*
 * Turns the seller-order body into a GetSellerOrderResp and completes the event's future with its
 * data only on code 200. super.onHandle runs first, and afterwards the body is read from the event
 * data as a String.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetSellerOrderResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetSellerOrderDetailHandler extends EvlaRiaHttpHandler {

    public GetSellerOrderDetailHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetSellerOrderResp resp = mGson.fromJson(httpResult, GetSellerOrderResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
