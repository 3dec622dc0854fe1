/*
 * Loads a page of posts a user has liked. onEncode keeps the viewed user id, the logged-in id and
 * the page. onHandle parses the reply, caches page 1 and completes the future with the data.
 * onEncode must run first on the same instance.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.GetUserLikesReq;
import com.evlaria.app.data.bean.resp.GetUserLikesResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetUserLikesHandler extends EvlaRiaHttpHandler {
	
	private String mDUid; // 被查看人id
	private String mUid; // 登陆id
	private int mPage; // 页码

	public GetUserLikesHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event)
			throws UnsupportedEncodingException {
		GetUserLikesReq getUserLikesReq = (GetUserLikesReq)event.getData();
		if (getUserLikesReq != null) {
			mDUid = getUserLikesReq.getUserId();
			mUid = getUserLikesReq.getMyId();
			mPage = getUserLikesReq.getPage();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		String respStr = (String)event.getData();
		GetUserLikesResp resp = mGson.fromJson(respStr, GetUserLikesResp.class);
		if (200 == resp.getCode()) {
			if (mPage == 1){
				// The key includes both ids, so each viewer gets a separate entry per viewed user,
				// e.g. "u2" viewed by "u1" gives "<GET_USER_LIKES>/u2/u1/1".
				String cacheId = EvlaRiaCst$REQUEST_API.GET_USER_LIKES + "/" + mDUid + "/" + mUid + "/" + mPage;
				EvlaRiaApplication.mCacheFactory.getMyLikesCache().save(cacheId, resp.getData());
			}
			event.getFuture().commitComplete(resp.getData());
		}
	}
}
