/*
 * Parses the reply to a set-default request and, on code 200, completes the future with the
 * response's data payload. Other codes commit nothing in this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.SetDefaultResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class SetDefaultHandler extends EvlaRiaHttpHandler {

	public SetDefaultHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);

		String result = (String) msg.getData();
		SetDefaultResp resp = mGson.fromJson(result, SetDefaultResp.class);
		if (resp.getCode() == 200) {
			// Only getData() reaches the caller.
			msg.getFuture().commitComplete(resp.getData());
		}
	}
}
