/*
 * Parses the product filter-info reply and, on code 200, completes the future with the response's
 * data payload. Any other code commits nothing, so callers get neither a result nor an error from
 * this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ProductFilterInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class ProductFilterInfoHandler extends EvlaRiaHttpHandler {

    public ProductFilterInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        ProductFilterInfoResp resp = mGson.fromJson(result, ProductFilterInfoResp.class);
        if (resp.getCode() == 200) {
            // Only the data part is passed on, not the code or message.
            msg.getFuture().commitComplete(resp.getData());
        }
    }
}
