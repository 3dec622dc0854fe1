/*
 * Fetches the leave message list and, on code 200, completes the future with the whole response
 * rather than only its data. Other codes complete nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetLeaveMsgResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 获取留言列表
 * 
 */
public class GetLeaveMsgHandler extends EvlaRiaHttpHandler {

	public GetLeaveMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();
		GetLeaveMsgResp res = mGson.fromJson(json, GetLeaveMsgResp.class);
		if (200 == res.getCode()) {
			mme.getFuture().commitComplete(res);
		}
	}
}
