/*
 * Parses the reply to a send request and, on code 200, completes the future with true. The reply's
 * payload is not passed on, and other codes commit nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SendWeiboResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 发送微博
 */
public class SendWeiboHandler extends EvlaRiaHttpHandler {

	public SendWeiboHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		String result = (String) msg.getData();
		SendWeiboResp resp = mGson.fromJson(result, SendWeiboResp.class);
		if (resp.getCode() == 200) {
			// Callers learn only that the send succeeded.
			msg.getFuture().commitComplete(true);
		}
	}
}
