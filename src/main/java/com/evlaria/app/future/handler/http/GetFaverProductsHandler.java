/*
 * Retrieves the liked products list and completes the future with the response data when the code
 * is 200. No caching is done, and other codes complete nothing from this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.UserFaverProductsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 获取喜欢的宝贝列表方法接口
 */
public class GetFaverProductsHandler extends EvlaRiaHttpHandler {

	public GetFaverProductsHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();

		UserFaverProductsResp res = mGson.fromJson(json,
				UserFaverProductsResp.class);
		if (res.getCode() == 200) {
			mme.getFuture().commitComplete(res.getData());
		}
	}

}
