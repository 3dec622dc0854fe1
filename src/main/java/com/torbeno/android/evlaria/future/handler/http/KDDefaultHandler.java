/*
 * Reduces a reply to success or failure, reading only its code and message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class KDDefaultHandler extends AustriaHttpHandler{

	public KDDefaultHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String json =(String)evt.getData();
		BaseResponse<Void> resp = mGson.fromJson(json, BaseResponse.class);
		// A 200 code completes with true. Otherwise, a non-blank message fails with true and that
		// message, and a blank or missing message fails with false and an empty exception.
		if(resp.getCode()==200){
			evt.getFuture().commitComplete(true);
		}else if(StringUtil.isNotBlank(resp.getMsg())){
			evt.getFuture().commitException(true,new Exception(resp.getMsg()));
		}else{
			evt.getFuture().commitException(false,new Exception());
		}
	}
}
