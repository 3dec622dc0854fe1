/*
 * Parses the JSON body into a GetProductSkuResp with the shared mGson. When the code is 200, it
 * completes the event's future with the whole response object, not only its data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetProductSkuResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 描述：获取某商品的所有sku
 */
public class GetProductSkuHandler extends EvlaRiaHttpHandler {

    public GetProductSkuHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        // The cast expects super.onHandle to have left the response body in the event data as a
        // String.
        String httpResult = (String) event.getData();
        GetProductSkuResp resp = mGson.fromJson(httpResult, GetProductSkuResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp);
        }
    }
}
