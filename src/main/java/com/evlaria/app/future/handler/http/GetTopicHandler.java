/*
 * Parses the topic response. On code 200 it stores the data in the topic cache and then completes
 * the future with that same data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.TopicResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class GetTopicHandler extends EvlaRiaHttpHandler {
	
	public GetTopicHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		TopicResp resp = mGson.fromJson(respString, TopicResp.class);
		if (resp.getCode() == 200) {
			// The key is the fixed TOPIC constant, so each successful response overwrites the
			// single cached entry.
			EvlaRiaApplication.mCacheFactory.getTopicCache().save(EvlaRiaCst$REQUEST_API.TOPIC, resp.getData());
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
