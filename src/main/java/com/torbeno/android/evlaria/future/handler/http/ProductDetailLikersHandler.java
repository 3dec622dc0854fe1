/*
 * Parses a product liker list reply and completes the future with resp.getData() rather than the
 * whole response on code 200. Codes 700 to 799 fail with the server message as both the first
 * argument and the exception text. Any other code fails with null and an exception without a
 * message, so the server text is dropped.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.ProductDetailLikerResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ProductDetailLikersHandler extends AustriaHttpHandler {

    public ProductDetailLikersHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String json = (String) event.getData();

        ProductDetailLikerResp resp = mGson.fromJson(json, ProductDetailLikerResp.class);

        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
        else if (resp.getCode() >= 700 && resp.getCode() <= 799) {
            event.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
        }
        else {
            event.getFuture().commitException(null, new Exception());
        }
    }
}
