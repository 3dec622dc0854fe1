/*
 * Parses the product SKU response and completes the future with the whole response object. No
 * response code is checked, so a server error code still completes the future rather than failing
 * it.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetProductSkuResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetProductSkuHandler extends AustriaHttpHandler {

    public GetProductSkuHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {

        String data = (String)evt.getData();

        GetProductSkuResp getProductSkuResp = this.mGson.fromJson(data,GetProductSkuResp.class);

        evt.getFuture().commitComplete(getProductSkuResp);
    }
}
