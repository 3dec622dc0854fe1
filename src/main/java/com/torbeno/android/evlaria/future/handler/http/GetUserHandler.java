/*
 * Parses a user's profile page, completes the future with it, and refreshes local state when the
 * profile belongs to the signed-in account. onEncode stores both ids, and onHandle compares them.
 * The follow flag from the outer reply is first copied into the page object so that callers see it
 * there. For the account's own page, the global user is updated and saved, the cart count is
 * stored, and three unread counters are synced to preferences with matching broadcasts. Codes 700
 * to 799 fail with true and the server's message, and others fail with false.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.base.UserInfoNew;
import com.torbeno.android.evlaria.data.bean.req.GetUserReq;
import com.torbeno.android.evlaria.data.bean.resp.UserInfoNewResp;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class GetUserHandler extends AustriaHttpHandler{

	private String mMyId;
	private String mUserId;
	
	public GetUserHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onEncode(MessageEvent evt) throws Exception {
		
		GetUserReq req = (GetUserReq)evt.getData();
		if(req != null){
			mMyId = req.getMyId();
			mUserId = req.getUserId();
		}
		
		return super.onEncode(evt);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String data = (String)evt.getData();
		UserInfoNewResp resp = mGson.fromJson(data, UserInfoNewResp.class);
		
		if(200 == resp.getCode()){
			
			UserInfoNew info = resp.getData();
			info.getMyPageVO().setHasfollow(info.isHasfollow());
			
			// mMyId must have been set by onEncode. A null value here throws NullPointerException.
			if(mMyId.equals(mUserId)){
				User user = AustriaApplication.mUser;
				user.setNick(info.getMyPageVO().getNickName());
				user.setAvaPath(info.getMyPageVO().getAvaPath());
				user.setFollowNum(info.getMyPageVO().getAttentionNum());
				user.setFansNum(info.getMyPageVO().getFansNum());
				user.setLikedNum(info.getMyPageVO().getLikedNum());
				user.setShareNum(info.getMyPageVO().getShareNum());
				user.setDescritpion(info.getMyPageVO().getDescription());
				
				// addUser is called on the same global object that the setters just changed, so
				// memory and storage hold the same values.
				com.torbeno.android.evlaria.data.db.dao.UserDao userDao = AustriaApplication.mDaoFactory.getUserDao();
				userDao.addUser(user);
				AustriaApplication.mShoppingCartNum = info.getMyPageVO().getShopCartNum();
				
				// Each of the three counters follows the same rule. A positive count is stored and
				// a message broadcast is sent, while a missing block or a count of zero or less
				// stores 0 and sends a delete broadcast. Only this fan counter gives its Message a
				// type.
				if(info.getNewMsg()!=null&&info.getNewMsg().getNewFansMeNum()>0){
					AustriaApplication.mPreferences.setFansMeNum(AustriaApplication.mUser.getUserId(), info.getNewMsg().getNewFansMeNum());
					Message m = new Message();
					m.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
					IntentManager.sendMessageBroadcast(mContext, m);
				}else{
					AustriaApplication.mPreferences.setFansMeNum(AustriaApplication.mUser.getUserId(), 0);
					Message m = new Message();
					m.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
					IntentManager.sendDelMessageBroadcast(mContext, m);
				}
				
				// The unread private message count uses the same rule, but its Message goes out
				// with no type set.
				if(info.getNewMsg()!=null&&info.getNewMsg().getUnreadPrivateMsgNum()>0){
					AustriaApplication.mPreferences.setChatMsgNum(AustriaApplication.mUser.getUserId(), info.getNewMsg().getUnreadPrivateMsgNum());
					Message m = new Message();
					IntentManager.sendMessageBroadcast(mContext, m);
				}else{
					AustriaApplication.mPreferences.setChatMsgNum(AustriaApplication.mUser.getUserId(), 0);
					Message m = new Message();
					IntentManager.sendDelMessageBroadcast(mContext, m);
				}
				
				// The new-follow count follows the same rule, and its Message also has no type
				// set.
				if(info.getNewMsg()!=null&&info.getNewMsg().getNewMyFollowNum()>0){
					AustriaApplication.mPreferences.setFriendMsgNum(AustriaApplication.mUser.getUserId(), info.getNewMsg().getNewMyFollowNum());
					Message m = new Message();
					IntentManager.sendMessageBroadcast(mContext, m);
				}else{
					AustriaApplication.mPreferences.setFriendMsgNum(AustriaApplication.mUser.getUserId(), 0);
					Message m = new Message();
					IntentManager.sendDelMessageBroadcast(mContext, m);
				}
			}
			evt.getFuture().commitComplete(info);
		}else if(resp.getCode()>=700&&resp.getCode()<=799){
			evt.getFuture().commitException(true, new Exception(resp.getMsg()));
		}else{
			evt.getFuture().commitException(false, new Exception());
		}
	}
}
