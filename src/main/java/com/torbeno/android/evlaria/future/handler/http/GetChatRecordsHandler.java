package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

/**
 * Only the context is passed up. Encoding is inherited unchanged from AustriaHttpHandler.
 */
public class GetChatRecordsHandler extends AustriaHttpHandler {

	public GetChatRecordsHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
	}
}
