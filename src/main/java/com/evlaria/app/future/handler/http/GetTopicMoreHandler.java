/*
 * Loads a page of products for a keyword and tag. onEncode saves the page, keyword and tag id from
 * the TopicMoreReq. onHandle parses the reply as a product list, caches page 1 and completes the
 * future with the record list.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.TopicMoreReq;
import com.evlaria.app.data.bean.resp.GetProductListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetTopicMoreHandler extends EvlaRiaHttpHandler {

	private int mPage;
	private String mKeyword;
	private int mTagId;
	
	public GetTopicMoreHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
		// If the request is null, the fields keep their earlier values, which are 0 and null on a
		// fresh instance.
		TopicMoreReq topicMoreReq = (TopicMoreReq)event.getData();
		if (topicMoreReq != null) {
			mPage = topicMoreReq.getPage();
			mKeyword = topicMoreReq.getKeyword();
			mTagId = topicMoreReq.getTagId();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		GetProductListResp resp = mGson.fromJson(respString, GetProductListResp.class);
		if (resp.getCode() == 200) {
			if (mPage == 1) {
				// The key holds the keyword and tag id but not the page, e.g. keyword "tea" and
				// tag 3 give "<TOPIC_MORE>/tea/3". A null keyword appears in the key as "null".
				EvlaRiaApplication.mCacheFactory.getProductListCache().save(EvlaRiaCst$REQUEST_API.TOPIC_MORE
						+ "/" + mKeyword + "/" + mTagId, resp.getData().getRecords());
			}
			// The data is a ProductListRecode, and only its records list goes to the caller,
			// the same list that was cached.
			event.getFuture().commitComplete(resp.getData().getRecords());
		}
	}
}
