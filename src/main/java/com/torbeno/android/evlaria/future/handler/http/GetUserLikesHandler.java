/*
 * Parses a page of a user's likes and completes the future with its data. Page 1 is cached under
 * both ids and the page number. onEncode puts the request's user id in mDUid and its my id in
 * mUid, and onHandle builds the key from those fields. Codes 700 to 799 fail with true, and other
 * non-200 codes fail with false. Both carry the server's message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.GetUserLikesReq;
import com.torbeno.android.evlaria.data.bean.resp.GetUserLikesResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetUserLikesHandler extends AustriaHttpHandler{

	private String mDUid;
	private String mUid;
	private int mPage;
	
	public GetUserLikesHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {
		
		GetUserLikesReq req = (GetUserLikesReq)evt.getData();
		
		if(req != null){
			mDUid = req.getUserId();
			mUid = req.getMyId();
			mPage = req.getPage();
		}
		
		return super.onEncode(evt);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String data = (String)evt.getData();
		GetUserLikesResp resp = mGson.fromJson(data, GetUserLikesResp.class);
		
		if(200 == resp.getCode()){
			
			if(mPage == 1){
				// For example, user "7", my id "9" and page 1 give GET_USER_LIKES + "/7/9/1".
				String key = AustriaCst.REQUEST_API.GET_USER_LIKES + "/" + mDUid
						+ "/" + mUid + "/" + mPage;
				AustriaApplication.mCacheFactory.getMyLikesCache().save(key, resp.getData());
			}
			
			evt.getFuture().commitComplete(resp.getData());
			
		}else if(700 <= resp.getCode() && resp.getCode() <= 799){
			evt.getFuture().commitException(true, new Exception(resp.getMsg()));
		}else{
			evt.getFuture().commitException( false, new Exception(resp.getMsg()));
		}
	}

}
