/*
 * Deserializes the reply into a WeiXinToken and completes the future with it. There is no code
 * check, so the future always completes and never fails here.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.base.WeiXinToken;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetWeiXinTokenHandler extends AustriaHttpHandler{

	public GetWeiXinTokenHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String data = (String)evt.getData();
		WeiXinToken token = mGson.fromJson(data, WeiXinToken.class);
		evt.getFuture().commitComplete(token);
	}
}
