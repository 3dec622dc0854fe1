/*
 * Fetches the invite link data and completes the future with it when the code is 200. Other codes
 * complete nothing from this handler, and nothing is cached.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetInviteCodeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 获取邀请链接方法接口
 */
public class GetInviteCodeHandler extends EvlaRiaHttpHandler {

	public GetInviteCodeHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();
		
		GetInviteCodeResp res = mGson.fromJson(json, GetInviteCodeResp.class);
		if (res.getCode() == 200) {
			mme.getFuture().commitComplete(res.getData());
		}
	}

}
