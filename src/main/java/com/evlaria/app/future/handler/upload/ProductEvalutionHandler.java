/*
 * Handles the reply to a product comment upload. The reply string is parsed as a BaseResponse, and
 * on code 200 the whole response object is committed as the result. Exceptions go through the base
 * onException first, and their message is then logged at debug level.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;

/**
 * 上传商品评论
 *
 */
public class ProductEvalutionHandler extends EvlaRiaFormUploadHandler{

	public ProductEvalutionHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onException(ExceptionEvent event) {
		super.onException(event);
		// Logging comes after the base call, so any handling the base class does on failure
		// happens first.
		LogUtil.d(event.getException().getMessage());
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		String data = (String) event.getData();
		BaseResponse response = mGson.fromJson(data, BaseResponse.class);
		if(200 == response.getCode()) {
			event.getFuture().commitComplete(response);
		}
	}
}
