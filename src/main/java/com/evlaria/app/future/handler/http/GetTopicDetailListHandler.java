/*
 * Requests one page of a topic's detail list. onEncode records the page number and topic id from
 * the request before the base class encodes it. onHandle then parses the reply, caches the first
 * page and completes the future with the list data. onHandle reads the two fields that onEncode
 * sets, so onEncode must run first on the same instance.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.GetTopicDetailListReq;
import com.evlaria.app.data.bean.resp.GetTopicDetailListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetTopicDetailListHandler extends EvlaRiaHttpHandler {
	
	private int mPageNum;
	private String mTopicId;
	
	public GetTopicDetailListHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
		GetTopicDetailListReq getTopicDetailListReq = (GetTopicDetailListReq)event.getData();
		if (getTopicDetailListReq != null) {
			mPageNum = getTopicDetailListReq.getPage();
			mTopicId = getTopicDetailListReq.getTopicId();
			// A blank or null topic id is stored as the literal text "null", so all such requests
			// share one cache key, e.g. "<GET_TOPIC_DETAIL_LIST>/null/1".
			if (StringUtil.isBlank(mTopicId)) {
				mTopicId = "null";
			}
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		GetTopicDetailListResp resp = mGson.fromJson(respString, GetTopicDetailListResp.class);
		if (resp.getCode() == 200) {
			if (mPageNum == 1) {
				String cacheId = EvlaRiaCst$REQUEST_API.GET_TOPIC_DETAIL_LIST + "/" + mTopicId + "/" + mPageNum;
				EvlaRiaApplication.mCacheFactory.getTopicDetailListCache().save(cacheId, resp.getData());
			}
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
