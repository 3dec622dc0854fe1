/*
 * Fetches one page of a post's item detail. onEncode keeps the page number and post id from the
 * request before delegating encoding to the base class. onHandle parses the reply, caches page 1
 * and completes the future with the data. The fields carry this state between the two calls, so
 * onEncode has to run first on the same handler instance.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.GetTopicItemDetailReq;
import com.evlaria.app.data.bean.resp.GetTopicItemDetailResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetTopicItemDetailHandler extends EvlaRiaHttpHandler {
	
	private int mPageNum;
	private String mPostId;
	
	public GetTopicItemDetailHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
		GetTopicItemDetailReq getTopicItemDetailReq = (GetTopicItemDetailReq)event.getData();
		if (getTopicItemDetailReq != null) {
			mPageNum = getTopicItemDetailReq.getPage();
			mPostId = getTopicItemDetailReq.getPostId();
			// A blank or null post id becomes the text "null", giving keys like
			// "<GET_TOPIC_ITEM_DETAIL>/null/1".
			if (StringUtil.isBlank(mPostId)) {
				mPostId = "null";
			}
		}
		return super.onEncode(event);
	}
	
	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		GetTopicItemDetailResp resp = mGson.fromJson(respString, GetTopicItemDetailResp.class);
		if (resp.getCode() == 200) {
			if (mPageNum == 1) {
				String cacheId = EvlaRiaCst$REQUEST_API.GET_TOPIC_ITEM_DETAIL + "/" + mPostId + "/" + mPageNum;
				EvlaRiaApplication.mCacheFactory.getTopicItemDetailCache().save(cacheId, resp.getData());
			}
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
