/*
 * Parses the upload reply as an UploadPostPicResp after the base handler has run. On code 200 the
 * response's data becomes the future's result. Unlike the avatar and background handlers, it
 * leaves the shared user untouched.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.UploadPostPicResp;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;

/**
 * 上传发送图片
 *
 */
public class UploadPostPicHandler extends EvlaRiaFormUploadHandler{

	public UploadPostPicHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		String data   = (String) event.getData();
		UploadPostPicResp response = mGson.fromJson(data, UploadPostPicResp.class);
		if(response.getCode() == 200) {
			event.getFuture().commitComplete(response.getData());
		}
	}
}
