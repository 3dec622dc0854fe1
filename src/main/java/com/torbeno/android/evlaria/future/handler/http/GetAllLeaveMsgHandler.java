/*
 * Fetches all leave messages, completes the future with the response data, and on success caches
 * that data for the first page. onEncode stores the request's page in mPage before onHandle reads
 * it.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.AllLeaveReq;
import com.torbeno.android.evlaria.data.bean.resp.AllLeaveResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetAllLeaveMsgHandler extends AustriaHttpHandler{

	/**
	 * Page from the last encoded request; it stays at its old value when the request is null.
	 */
	private int mPage;

	public GetAllLeaveMsgHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {

		AllLeaveReq req = (AllLeaveReq) event.getData();
		if(req != null){
			mPage = req.getPage();
		}
		
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();
		
		AllLeaveResp allLeaveResp = mGson.fromJson(response, AllLeaveResp.class);
		if(allLeaveResp.getCode() == 200){
			// Here the first page is 0, not 1, so only page-0 results are cached.
			if(mPage == 0){
				String userId = "";
				// With no logged-in user the id is empty, so the key becomes GET_ALL_LEAVE_MSG +
				// "/" alone.
				if(AustriaApplication.mUser == null){
					userId = "";
				}else{
					userId = AustriaApplication.mUser.getUserId();
				}
				AustriaApplication.mCacheFactory.getAllLeaveMsgCache().save(AustriaCst.REQUEST_API.GET_ALL_LEAVE_MSG+"/"+userId, allLeaveResp.getData());
			}
			event.getFuture().commitComplete(allLeaveResp.getData());
		}else{
			// Any code other than 200 fails the future with the server message and a null first
			// argument.
			event.getFuture().commitException(null, new Exception(allLeaveResp.getMsg()));
		}
	}
}
