/*
 * Parses the seller-side product detail reply and, on code 200, completes the future with the
 * response's data payload. Other codes commit nothing here, so no result or error reaches callers.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SellerGetProductResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 卖家获取商品详情
 */
public class SellerGetProductHandler extends EvlaRiaHttpHandler {

	public SellerGetProductHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		String result = (String) msg.getData();
		SellerGetProductResp resp = mGson.fromJson(result, SellerGetProductResp.class);
		if (resp.getCode() == 200) {
			// Only getData() is passed on.
			msg.getFuture().commitComplete(resp.getData());
		}
	}
}
