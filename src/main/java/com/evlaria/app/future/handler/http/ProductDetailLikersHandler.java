/*
 * Parses the reply listing a product's likers and, on code 200, completes the future with the
 * response's data payload rather than the whole response object. For any other code the method
 * commits nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ProductDetailLikerResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class ProductDetailLikersHandler extends EvlaRiaHttpHandler {

    public ProductDetailLikersHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        ProductDetailLikerResp resp = mGson.fromJson(result, ProductDetailLikerResp.class);
        if (resp.getCode() == 200) {
            // Callers receive only getData(), not the code or message.
            msg.getFuture().commitComplete(resp.getData());
        }
    }
}
