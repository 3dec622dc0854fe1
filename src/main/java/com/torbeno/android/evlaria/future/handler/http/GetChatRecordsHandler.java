package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ChatRecordsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * Only the context is passed up. Encoding is inherited unchanged from EvlaRiaHttpHandler. A code
 * 200 answer completes the future with the ChatRecordsResp that ChatRecordsFragment reads.
 */
public class GetChatRecordsHandler extends EvlaRiaHttpHandler {

	public GetChatRecordsHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		ChatRecordsResp resp = mGson.fromJson((String) event.getData(), ChatRecordsResp.class);
		if (resp.getCode() == 200) {
			event.getFuture().commitComplete(resp);
		}
	}
}
