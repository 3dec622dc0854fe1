/*
 * Parses the reply to publishing a product and, on code 200, completes the future with the
 * response's data payload. Other codes commit nothing here, so no result or error reaches callers.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ReleaseProductResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 发布商品
 */
public class ReleaseProductHandler extends EvlaRiaHttpHandler {

	public ReleaseProductHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		String result = (String) msg.getData();
		ReleaseProductResp resp = mGson.fromJson(result, ReleaseProductResp.class);
		if (resp.getCode() == 200) {
			// Only the data part is passed on.
			msg.getFuture().commitComplete(resp.getData());
		}
	}
}
