/*
 * Loads a follow or fans list for a user. onEncode keeps the relation flag, the viewer id and the
 * target id. onHandle parses the reply and, when the list belongs to the viewer, writes its size
 * into the shared user as the follow or fans count and saves the user. The future is completed
 * with the whole response.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.UserInfoReq;
import com.evlaria.app.data.bean.resp.UserInfoResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.enums.ERelationType;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetUserInfoHandler extends EvlaRiaHttpHandler {

	private String mFlag;
	private String mMyId;
	private String mUserId;

	public GetUserInfoHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event)
			throws UnsupportedEncodingException {
		UserInfoReq userInfoReq = (UserInfoReq)event.getData();
		if (userInfoReq != null) {
			mFlag = userInfoReq.getFlag();
			mMyId = userInfoReq.getMyId();
			mUserId = userInfoReq.getUserId();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		
		String respString = (String)event.getData();
		UserInfoResp resp = mGson.fromJson(respString, UserInfoResp.class);
		if (resp.getCode() == 200) {
			// mUserId is the receiver here, so onEncode must have set it first. A flag matching
			// neither relation type leaves the user unchanged and unsaved, though the future still
			// completes.
			if (mUserId.equals(mMyId)) {
				User user = EvlaRiaApplication.mUser;
				if (ERelationType.RELATION_TYPE_FOLLOW.getValue().equals(mFlag)) {
					user.setFollowNum(resp.getSize());
					//将用户信息写入到数据库中
					EvlaRiaApplication.mDaoFactory.getUserDao().addUser(user);
				} else if (ERelationType.RELATION_TYPE_FANS.getValue().equals(mFlag)) {
					user.setFansNum(resp.getSize());
					//将用户信息写入到数据库中
					EvlaRiaApplication.mDaoFactory.getUserDao().addUser(user);
				}
			}
			event.getFuture().commitComplete(resp);
		}
	}
}
