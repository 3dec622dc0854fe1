/*
 * Decodes an OrderStatusResp and passes only its data part to the waiting future.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.OrderStatusResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class OrderStatusNumHandler extends EvlaRiaHttpHandler{

	public OrderStatusNumHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent message) throws JSONException {
		super.onHandle(message);
        final String json = (String) message.getData();
        final OrderStatusResp resp = mGson.fromJson(json, OrderStatusResp.class);
        // Completion is tied to code 200. The wrapper and its code are dropped once the data is
        // committed.
        if (resp.getCode() == 200) {
            message.getFuture().commitComplete(resp.getData());
        } 
	}
}
