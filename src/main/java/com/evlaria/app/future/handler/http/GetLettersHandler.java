/*
 * Fetches the message list and, on code 200, completes the future with only the private message
 * part of the reply. Other codes complete nothing from this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetLettersResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 消息列表接口实现类
 * 
 * 说明 ：获取列表
 *
 */
public class GetLettersHandler extends EvlaRiaHttpHandler {


	public GetLettersHandler(Context context) {
		super(context);
	}


	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();

		GetLettersResp res = mGson.fromJson(json, GetLettersResp.class);
		if (res.getCode() == 200) {
			mme.getFuture().commitComplete(res.getPrivateMsg());
		}
	}

}
