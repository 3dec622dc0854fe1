/*
 * Loads the current user's topics, caches page 1 per user, and completes the future with the whole
 * response. onEncode sets mPageNum before onHandle reads it. Codes 700–799 fail with true and
 * other non-200 codes with false.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.GetMyTopicsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetMyTopicsResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetMyTopicsHandler extends AustriaHttpHandler{

	/**
	 * Starts at 1, so a null request on the first call is handled as the first page and can be
	 * cached.
	 */
	private int mPageNum = 1;

	public GetMyTopicsHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {
		GetMyTopicsReq req = (GetMyTopicsReq) event.getData();
		if(req != null){
			mPageNum = req.getPage();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();
		GetMyTopicsResp resp = mGson.fromJson(response, GetMyTopicsResp.class);
		if(200 == resp.getCode()){

			// Caching needs a logged-in user because the key holds the user id, e.g. GET_MY_TOPICS
			// + "/" + userId + "/1".
			if(mPageNum == 1 && AustriaApplication.mUser != null){
				String cacheKey = AustriaCst.REQUEST_API.GET_MY_TOPICS+"/"+AustriaApplication.mUser.getUserId()+"/"+mPageNum;
				AustriaApplication.mCacheFactory.getMyTopicListCache().save(cacheKey, resp.getData());
			}
			event.getFuture().commitComplete(resp);
		}else if(resp.getCode() >= 700 && resp.getCode() <= 799){
			event.getFuture().commitException(true, new Exception(resp.getMsg()));
		}else{
			event.getFuture().commitException(false, new Exception(resp.getMsg()));
		}
	}
}
