/*
 * Parses the product status-count reply and, on code 200, completes the future with the response's
 * data payload. Any other code commits nothing, so callers get neither a result nor an error from
 * this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ProductStatusNumResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class ProductStatusNumHandler extends EvlaRiaHttpHandler {

    public ProductStatusNumHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        ProductStatusNumResp resp = mGson.fromJson(result, ProductStatusNumResp.class);
        if (resp.getCode() == 200) {
            // Only the data part reaches the caller.
            msg.getFuture().commitComplete(resp.getData());
        }
    }
}
