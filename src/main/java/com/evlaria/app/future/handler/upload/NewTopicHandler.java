/*
 * Parses the form-upload reply as a NewTopicResp once the base handler has run. On code 200 it
 * commits only the response's data, not the whole response, as the future's result.
 */
package com.evlaria.app.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.NewTopicResp;
import com.evlaria.app.future.base.EvlaRiaFormUploadHandler;

/**
 * 发布话题
 *
 */
public class NewTopicHandler extends EvlaRiaFormUploadHandler{

	public NewTopicHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent event) {
		super.onHandle(event);
		String data   = (String) event.getData();
		NewTopicResp response = mGson.fromJson(data, NewTopicResp.class);
		if(response.getCode() == 200) {
			// Listeners receive the value of getData(), whereas PublishPicWordHandler passes on
			// the entire response object.
			event.getFuture().commitComplete(response.getData());
		}
	}
}
