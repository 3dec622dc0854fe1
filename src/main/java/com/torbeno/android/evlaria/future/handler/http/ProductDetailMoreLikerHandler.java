/*
 * Loads a further batch of product likers from a reply that has the same shape as the first batch.
 * Code 200 completes the future with the data list only. Every failure keeps the server message in
 * the exception.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.ProductDetailLikerResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ProductDetailMoreLikerHandler extends AustriaHttpHandler {

    public ProductDetailMoreLikerHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        // The body is parsed as ProductDetailLikerResp, and success is tested on getCode() == 200.
        String data = (String) event.getData();

        ProductDetailLikerResp resp = mGson.fromJson(data, ProductDetailLikerResp.class);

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
