/*
 * Fetches a user's profile page. onEncode records the viewer id and the viewed user id. On code
 * 200, onHandle copies the follow flag into the page object. When the viewer is looking at their
 * own profile, it also does the following: refreshes the shared EvlaRiaApplication.mUser from the
 * page fields, persists it through the user DAO, updates the global cart count and the stored
 * new-fans count, and broadcasts a fans message. The future is then completed with the parsed user
 * info.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.UserInfoNew;
import com.evlaria.app.data.bean.req.GetUserReq;
import com.evlaria.app.data.bean.resp.UserInfoNewResp;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.enums.EMessageType;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetUserHandler extends EvlaRiaHttpHandler {

	private String mMyId;
	private String mUserId;

	public GetUserHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean onEncode(MessageEvent event)
			throws UnsupportedEncodingException {
		GetUserReq getUserReq = (GetUserReq)event.getData();
		if (getUserReq != null) {
			mMyId = getUserReq.getMyId();
			mUserId = getUserReq.getUserId();
			// A null viewer id becomes an empty string, so the equals call in onHandle has a
			// non-null receiver whenever a request was given. An empty id never matches a
			// non-empty user id.
			if (mMyId == null) {
				mMyId = new String();
			}
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws JSONException {
		super.onHandle(event);
		
		String respString = (String)event.getData();
		UserInfoNewResp resp = mGson.fromJson(respString, UserInfoNewResp.class);
		if (resp.getCode() == 200) {
			UserInfoNew userInfo = resp.getData();
			// The follow flag sits on the outer data object. It is copied into the page object so
			// that code reading only getMyPageVO() sees it too.
			userInfo.getMyPageVO().setHasfollow(userInfo.isHasfollow());
			if (mMyId.equals(mUserId)) {
				User user = EvlaRiaApplication.mUser;
				user.setNick(userInfo.getMyPageVO().getNickName());
				user.setAvaPath(userInfo.getMyPageVO().getAvaPath());
				user.setSex(userInfo.getMyPageVO().getSex());
				user.setFollowNum(userInfo.getMyPageVO().getAttentionNum());
				user.setFansNum(userInfo.getMyPageVO().getFansNum());
				user.setLikedNum(userInfo.getMyPageVO().getLikedNum());
				user.setShareNum(userInfo.getMyPageVO().getShareNum());
				user.setPostNum(userInfo.getMyPageVO().getPostNum());
				user.setFaverPostNum(userInfo.getMyPageVO().getFaverPostNum());
				user.setBgImg(userInfo.getMyPageVO().getBgImg());
				user.setBirth(userInfo.getMyPageVO().getBirthDay());
				user.setPersonalitys(userInfo.getMyPageVO().getPersonalitys());
				user.setPlatformTag(userInfo.getMyPageVO().getPlatformTag());
				user.setDescritpion(userInfo.getMyPageVO().getDescription());
				user.setHavePwd(userInfo.getMyPageVO().getHavePwd());
				// Linked-account fields are updated only when the auth sites block is present. A
				// reply without it leaves the previous values on the user.
				if (userInfo.getMyPageVO().getAuthSites() != null) {
					user.setWeixin(userInfo.getMyPageVO().getAuthSites().getWEIXIN());
					user.setWeibo(userInfo.getMyPageVO().getAuthSites().getWEIBO());
					user.setQq(userInfo.getMyPageVO().getAuthSites().getQQ());
					user.setDouban(userInfo.getMyPageVO().getAuthSites().getDOUBAN());
				}
				user.setOrderNum(userInfo.getMyPageVO().getOrderCount());
				user.setCartNum(userInfo.getMyPageVO().getShopCartNum());
				user.setBindPhone(userInfo.getMyPageVO().getPhone());
				user.setEmail(userInfo.getMyPageVO().getEmail());
				user.setSettledXQ(userInfo.isSettledXQ());
				//将用户信息写入到数据库中
				EvlaRiaApplication.mDaoFactory.getUserDao().addUser(user);
				//更新购物车商品数量
				EvlaRiaApplication.mShoppingCartNum = userInfo.getMyPageVO().getShopCartNum();
				//更新粉丝未读消息数量
				if (userInfo.getNewMsg() != null
						&& userInfo.getNewMsg().getNewFansMeNum() > 0) {
					// A positive new-fans count is stored for the current user and a message
					// broadcast is sent. A missing block, or a count of 0 or less, resets the
					// stored count to 0 and sends the delete broadcast instead.
					EvlaRiaApplication.mPreferences.setFansMeNum(EvlaRiaApplication.mUser.getUserId(), userInfo.getNewMsg().getNewFansMeNum());
					Message message = new Message();
					message.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
					IntentManager.sendMessageBroadcast(mContext, message);
				} else {
					EvlaRiaApplication.mPreferences.setFansMeNum(EvlaRiaApplication.mUser.getUserId(), 0);
					Message message = new Message();
					message.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
					IntentManager.sendDelMessageBroadcast(mContext, message);
				}
			}
			event.getFuture().commitComplete(userInfo);
		}
	}
}
