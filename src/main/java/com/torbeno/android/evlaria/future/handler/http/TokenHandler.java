/*
 * Parses the JSON body carried by the event into a GetReceiveAddrResp and completes the future
 * with that object as is, without looking at its response code, so callers must check the result
 * themselves.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetReceiveAddrResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class TokenHandler extends AustriaHttpHandler {

	public TokenHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		String data = ((String)evt.getData());
		GetReceiveAddrResp resp = mGson.fromJson(data, GetReceiveAddrResp.class);
		evt.getFuture().commitComplete(resp);	
	}

}
