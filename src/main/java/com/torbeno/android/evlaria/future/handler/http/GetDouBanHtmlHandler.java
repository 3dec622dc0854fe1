/*
 * Rewrites the form action in a Douban HTML page so that it points at the absolute auth2 URL, then
 * completes the future with that HTML.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetDouBanHtmlHandler extends AustriaHttpHandler {

	public GetDouBanHtmlHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String response = (String) event.getData();
		String oldStr = "action=\"?";
		String repStr = "action=\"https://www.douban.com/service/auth2/auth?";
		// String.replace changes every occurrence of action="? and does nothing if the text is
		// absent; no response code is checked.
		String u = response.toString().replace(oldStr, repStr);
		event.getFuture().commitComplete(u);
	}
}
