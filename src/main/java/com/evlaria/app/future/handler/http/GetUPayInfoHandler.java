/*
 * Parses payment info. When the error code is 200 it completes the future with the data; otherwise
 * it fails the future with the response message.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetUPayInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetUPayInfoHandler extends EvlaRiaHttpHandler {

	public GetUPayInfoHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		GetUPayInfoResp resp = mGson.fromJson(respString, GetUPayInfoResp.class);
		// Success is judged by getErrorCode, while the branch below tests getCode. Both failure
		// branches commit an exception whose text and message are resp.getMsg().
		if (resp.getErrorCode() == 200) {
			event.getFuture().commitComplete(resp.getData());
		} else {
			if (resp.getCode() >= 700 && resp.getCode() <= 799) {
				event.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
			} else {
				String errorMsg = resp.getMsg();
				event.getFuture().commitException(errorMsg, new Exception(errorMsg));
			}
		}
	}
}
