/*
 * Parses the reply to a feedback submission as a base response and, on code 200, completes the
 * future with true. A null parse result or any other code commits nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class SuggestHandler extends EvlaRiaHttpHandler {

	public SuggestHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent msg) throws JSONException {
		super.onHandle(msg);
		String result = (String) msg.getData();
		BaseResponse resp = mGson.fromJson(result, BaseResponse.class);

		// The null check comes first, so a reply that parses to null skips getCode() and the
		// commit.
		if (resp != null && resp.getCode() == 200) {
			msg.getFuture().commitComplete(true);
		}
	}
}
