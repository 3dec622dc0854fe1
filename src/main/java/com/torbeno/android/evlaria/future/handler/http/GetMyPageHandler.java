/*
 * Loads a user's profile page and completes the future with its PageInfo. onEncode records which
 * user is viewed and who is viewing, and when they are the same, onHandle copies the fresh
 * counters and profile fields into the global user and saves it.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.base.PageInfo;
import com.torbeno.android.evlaria.data.bean.req.MyPageReq;
import com.torbeno.android.evlaria.data.bean.resp.MyPageResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetMyPageHandler extends AustriaHttpHandler {

	/**
	 * Id of the profile being viewed; it is compared with mMyId, the viewer's id.
	 */
	private String mUserId;
	private String mMyId;

	public GetMyPageHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {

		MyPageReq req = (MyPageReq) event.getData();
		if (req != null) {
			mMyId = req.getMyId();
			mUserId = req.getUserId();
		}

		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();

		MyPageResp myPageResp = mGson.fromJson(response, MyPageResp.class);
		if (myPageResp.getCode() == 200) {
			PageInfo info = myPageResp.getData();
			// The follow flag comes at the top level of the response, so it is copied into the
			// PageInfo the caller receives.
			info.setHasfollow(myPageResp.isHasfollow());
			// Only viewing one's own page refreshes the stored user, so another user's numbers
			// never replace the local profile.
			if(mUserId.equals(mMyId)){
				User user = AustriaApplication.mUser;
				user.setLikedNum(info.getLikedNum());
				user.setShareNum(info.getShareNum());
				// The server's attention count is stored as the user's follow count.
				user.setFollowNum(info.getAttentionNum());
				user.setFansNum(info.getFansNum());
				user.setAvaPath(info.getAvaPath());
				user.setNick(info.getNickName());
				user.setDescritpion(info.getDescription());
				// Saves the updated global user through the user DAO so the new numbers last.
				AustriaApplication.mDaoFactory.getUserDao().addUser(user);
			}
			event.getFuture().commitComplete(info);
		} else {
			event.getFuture().commitException(null,
					new Exception(myPageResp.getMsg()));
		}
	}
}
