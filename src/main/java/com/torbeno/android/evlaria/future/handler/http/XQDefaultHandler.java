/*
 * Parses an HTTP reply into a message-less BaseResponse and settles the future in one of three
 * ways by response code: success, failure carrying the server message, or a plain failure.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class XQDefaultHandler extends AustriaHttpHandler {

	public XQDefaultHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		String data = (String) evt.getData();
		BaseResponse<Void> resp = (BaseResponse<Void>)mGson.fromJson(data, BaseResponse.class);
		if (resp.getCode() == 200) {
			evt.getFuture().commitComplete(true);
		}  else if(resp.getCode() >= 700 && resp.getCode() <= 799){
			evt.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
		} else {
			evt.getFuture().commitException(false, new Exception());
		}
	}

}
