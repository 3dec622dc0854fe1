/*
 * Parses a product image info reply into ProductImgInfoResp and completes the future with its data
 * payload on code 200. Failures carry the server message and differ only in the first
 * commitException argument: true for codes 700 to 799, false otherwise. No request fields are
 * kept, so onEncode is not overridden.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.ProductImgInfoResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ProductImgInfoHandler extends AustriaHttpHandler {

    public ProductImgInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        ProductImgInfoResp resp = mGson.fromJson(data, ProductImgInfoResp.class);

        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
        else if (resp.getCode() >= 700 && resp.getCode() <= 799) {
            event.getFuture().commitException(true, new Exception(resp.getMsg()));
        }
        else {
            event.getFuture().commitException(false, new Exception(resp.getMsg()));
        }
    }
}
