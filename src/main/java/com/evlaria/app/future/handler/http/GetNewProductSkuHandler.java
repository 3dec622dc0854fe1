/*
 * Parses the new-product SKU reply and, on code 200, completes the future with its data payload;
 * other codes commit nothing here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetNewProductSkuResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetNewProductSkuHandler extends EvlaRiaHttpHandler {
    public GetNewProductSkuHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetNewProductSkuResp getNewProductSkuResp = mGson.fromJson(jsonString, GetNewProductSkuResp.class);
        if (getNewProductSkuResp.getCode() == 200) {
            // No cache or global state is touched; the payload goes straight to the caller.
            e.getFuture().commitComplete(getNewProductSkuResp.getData());
        }
    }
}
