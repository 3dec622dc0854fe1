/*
 * Converts the seller-products JSON into a GetSellerProductsResp through mGson. A code of 200
 * completes the future with the unwrapped data, and no other path here commits a result or an
 * exception.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetSellerProductsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetSellerProductsHandler extends EvlaRiaHttpHandler {

    public GetSellerProductsHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetSellerProductsResp resp = mGson.fromJson(httpResult, GetSellerProductsResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }

}
