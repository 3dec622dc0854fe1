/*
 * Retrieves a page of likes on a post. onEncode copies the page and post id from the request ahead
 * of the base class encoding. onHandle parses the reply, saves page 1 in the like wrapper cache
 * and completes the future with the data. onHandle reads what onEncode stored, so the two must run
 * in that order on one instance.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.GetTopicPostLikesReq;
import com.evlaria.app.data.bean.resp.GetTopicPostLikesResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetTopicPostLikesHandler extends EvlaRiaHttpHandler {
	
	private int mPage;
	private String mTopicPostId;
	
	public GetTopicPostLikesHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
		GetTopicPostLikesReq getTopicPostLikesReq = (GetTopicPostLikesReq)event.getData();
		if (getTopicPostLikesReq != null) {
			mPage = getTopicPostLikesReq.getPage();
			mTopicPostId = getTopicPostLikesReq.getPostId();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respString = (String)event.getData();
		GetTopicPostLikesResp resp = mGson.fromJson(respString, GetTopicPostLikesResp.class);
		if (resp.getCode() == 200) {
			if (mPage == 1) {
				// For post "p9" the page-1 key is "<GET_TOPIC_POST_LIKE_LIST>/p9/1". Later pages
				// are passed to the caller but not cached.
				String cacheId = EvlaRiaCst$REQUEST_API.GET_TOPIC_POST_LIKE_LIST + "/" + mTopicPostId + "/" + mPage;
				EvlaRiaApplication.mCacheFactory.getTopicPostLikeWrapperCache().save(cacheId, resp.getData());
			}
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
