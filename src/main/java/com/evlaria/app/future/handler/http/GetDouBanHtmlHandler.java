/*
 * Post-processes a fetched HTML page. Each form action that begins with a bare query string is
 * rewritten to an absolute authorization endpoint, and the HTML is committed without any response
 * code check.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetDouBanHtmlHandler extends EvlaRiaHttpHandler {

	public GetDouBanHtmlHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String result = ((String) mme.getData()).toString();
		result = result.replace("action=\"?","action=\"https://www.douban.com/service/auth2/auth?" );
		mme.getFuture().commitComplete(result);
	}
}
