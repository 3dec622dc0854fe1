/*
 * Parses a WeiXin info response. When its code is 200 it completes the future with the response
 * data; other codes commit nothing in this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.WeiXinInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetWeiXinHandler extends EvlaRiaHttpHandler {

	public GetWeiXinHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		WeiXinInfoResp resp = mGson.fromJson(respString, WeiXinInfoResp.class);
		if (resp.getCode() == 200) {
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
