/*
 * Parses the reply to sending a message and, on code 200, completes the future with the whole
 * parsed response. Other codes commit nothing in this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SendLeaveMsgResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 发送留言
 */
public class SendLeaveMsgHandler extends EvlaRiaHttpHandler {

	public SendLeaveMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		// Despite its name, times holds the reply's JSON text.
		String times = (String) msg.getData();
		SendLeaveMsgResp resp = mGson.fromJson(times, SendLeaveMsgResp.class);
		if (200 == resp.getCode()) {
			// The full response is committed, not just its data.
			msg.getFuture().commitComplete(resp);
		}
	}
}
