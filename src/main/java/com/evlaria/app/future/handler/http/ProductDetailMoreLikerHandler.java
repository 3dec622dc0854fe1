/*
 * Parses a further liker list for a product, with the same response type as the first-page
 * handler, but it always commits something. Code 200 completes the future with the data payload.
 * Codes 700 to 799 commit an exception with the flag true. Every other code commits an exception
 * with the flag false. Both failure paths carry the server's message.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ProductDetailLikerResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 查看更多点赞列表
 */
public class ProductDetailMoreLikerHandler extends EvlaRiaHttpHandler {

	public ProductDetailMoreLikerHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		String result = (String) msg.getData();
		ProductDetailLikerResp resp = mGson.fromJson(result, ProductDetailLikerResp.class);
		if (resp.getCode() == 200) {
			// On 200 the liker list is committed, not the whole response.
			msg.getFuture().commitComplete(resp.getData());
		} else if (resp.getCode() >= 700 && resp.getCode() <= 799) {
			// The range is inclusive: 700 and 799 both land here, while 800 goes to the false
			// branch.
			msg.getFuture().commitException(true, new Exception(resp.getMsg()));
		} else {
			// Covers every code outside 200 and 700 to 799, for example 500.
			msg.getFuture().commitException(false, new Exception(resp.getMsg()));
		}
	}
}
