/*
 * Decodes an order detail response and, on code 200, completes the future with the whole
 * OrderDetailResp rather than just its data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.OrderDetailResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class OrderDetailHandler extends EvlaRiaHttpHandler {

    public OrderDetailHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent message) throws JSONException {
        super.onHandle(message);

        final String json = (String) message.getData();
      
        final OrderDetailResp resp = mGson.fromJson(json, OrderDetailResp.class);
        // Any other code commits nothing from this method, so the caller gets no value from it.
        if (resp.getCode() == 200) {
            message.getFuture().commitComplete(resp);
        }
    }

}
