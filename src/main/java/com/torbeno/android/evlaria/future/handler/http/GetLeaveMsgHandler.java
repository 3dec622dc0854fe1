/*
 * Parses a leave-message response and completes the future with the whole response object on code
 * 200. Otherwise it fails the future with the server message, flagged true for codes 700–799 and
 * false for any other code.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetLeaveMsgResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetLeaveMsgHandler extends AustriaHttpHandler {

	public GetLeaveMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String reponse = (String) event.getData();
		GetLeaveMsgResp resp = mGson.fromJson(reponse, GetLeaveMsgResp.class);
		if (200 == resp.getCode()) {
			event.getFuture().commitComplete(resp);
		} else if (700 <= resp.getCode()
				&& resp.getCode() <= 799) {
			event.getFuture()
					.commitException(true, new Exception(resp.getMsg()));
		} else {
			event.getFuture().commitException(false,
					new Exception(resp.getMsg()));
		}
	}
}
