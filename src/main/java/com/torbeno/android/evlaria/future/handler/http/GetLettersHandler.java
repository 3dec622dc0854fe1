/*
 * Parses a letters response and completes the future with only its private-message payload when
 * the code is 200. Any other code fails the future with the server message and a null first
 * argument.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetLettersResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetLettersHandler extends AustriaHttpHandler {

	public GetLettersHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();
		GetLettersResp getLettersResp = mGson.fromJson(response, GetLettersResp.class);
		if(getLettersResp.getCode() == 200){
			event.getFuture().commitComplete(getLettersResp.getPrivateMsg());
		}else{
			event.getFuture().commitException(null, new Exception(getLettersResp.getMsg()));
		}
	}
}
