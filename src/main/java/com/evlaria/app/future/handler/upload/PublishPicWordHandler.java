/*
 * Parses the form-upload reply as a PublishPicWordResp after the base handler has run. On code 200
 * it commits the entire response, so listeners read its fields directly.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.PublishPicWordResp;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;

/**
 * 发布图文直播
 *
 */
public class PublishPicWordHandler extends EvlaRiaFormUploadHandler{

	public PublishPicWordHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		String data = (String) event.getData();

		PublishPicWordResp response = mGson.fromJson(data, PublishPicWordResp.class);
		
		if(200 == response.getCode()) {	
			event.getFuture().commitComplete(response);
		}
	}
}
