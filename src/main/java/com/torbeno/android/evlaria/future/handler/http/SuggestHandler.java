/*
 * Turns the JSON body of an HTTP reply into a boolean result: the future completes with true when
 * the parsed response code is 200, and with false for any other code or when parsing yields null.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class SuggestHandler extends AustriaHttpHandler {

	public SuggestHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		String data = (String) evt.getData();
		BaseResponse resp = mGson.fromJson(data, BaseResponse.class);
		if (resp != null && resp.getCode() == 200) {
			evt.getFuture().commitComplete(true);
		} else {
			evt.getFuture().commitComplete(false);
		}
	}

}
