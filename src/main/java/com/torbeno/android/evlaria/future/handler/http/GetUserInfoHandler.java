/*
 * Parses a follow or fan list reply and completes the future with the whole response, not just its
 * data. When the list belongs to the signed-in user, the response's size becomes that user's
 * follow or fan count, chosen by the flag that onEncode stored, and the user is saved. Any code
 * other than 200 fails with a null first argument and the server's message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.UserInfoReq;
import com.torbeno.android.evlaria.data.bean.resp.UserInfoResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.enums.ERelationType;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetUserInfoHandler extends AustriaHttpHandler {

	private String mFlag;
	private String mMyId;
	private String mUserId;
	
	public GetUserInfoHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {
		
		UserInfoReq req = (UserInfoReq)evt.getData();
		
		if(req != null){
			mFlag = req.getFlag();
			mMyId = req.getMyId();
			mUserId = req.getUserId();
		}
		
		return super.onEncode(evt);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String data = (String)evt.getData();
		UserInfoResp resp = mGson.fromJson(data, UserInfoResp.class);

		if(200 == resp.getCode()){
			
			// mUserId must be non-null here. If the flag matches neither relation value, the user
			// is left unchanged.
			if(mUserId.equals(mMyId)){
				User user = AustriaApplication.mUser;
				if(ERelationType.RELATION_TYPE_FOLLOW.getValue().equals(mFlag)){
					user.setFollowNum(resp.getSize());
					AustriaApplication.mDaoFactory.getUserDao().addUser(user);
				}else if(ERelationType.RELATION_TYPE_FANS.getValue().equals(mFlag)){
					user.setFansNum(resp.getSize());
					AustriaApplication.mDaoFactory.getUserDao().addUser(user);
				}
			}
			
			evt.getFuture().commitComplete(resp);
		}else{
			evt.getFuture().commitException(null, new Exception(resp.getMsg()));
		}
		
	}

}
