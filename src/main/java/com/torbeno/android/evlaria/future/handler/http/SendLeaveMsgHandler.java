/*
 * Parses the reply to a leave-message send into SendLeaveMsgResp and completes the future with the
 * whole response on code 200. Otherwise it fails with the server message, passing true as the
 * first argument for codes 700 through 799 and false for the rest. It keeps no request state.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.SendLeaveMsgResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class SendLeaveMsgHandler extends AustriaHttpHandler{

	public SendLeaveMsgHandler(Context context){
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String data = (String)event.getData();

		SendLeaveMsgResp resp = mGson.fromJson(data, SendLeaveMsgResp.class);

		if(200 == resp.getCode()){
			event.getFuture().commitComplete(resp);
		}else if(700 <= resp.getCode() && resp.getCode() <= 799){
			event.getFuture().commitException(true, new Exception(resp.getMsg()));
		}else{
			event.getFuture().commitException(false, new Exception(resp.getMsg()));
		}
	}

}
