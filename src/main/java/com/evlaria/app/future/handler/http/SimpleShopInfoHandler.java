/*
 * Parses the brief shop-info reply and, on code 200, completes the future with the response's data
 * payload. Other codes commit nothing in this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SimpleShopInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class SimpleShopInfoHandler extends EvlaRiaHttpHandler {

	public SimpleShopInfoHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		String result = (String) msg.getData();
		SimpleShopInfoResp resp = mGson.fromJson(result, SimpleShopInfoResp.class);
		if (resp.getCode() == 200) {
			// Only getData() reaches the caller.
			msg.getFuture().commitComplete(resp.getData());
		}
	}
}
