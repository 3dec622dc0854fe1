/*
 * Handles callbacks from the push SDK. onBind saves the user and channel ids to statics and
 * preferences. If the signed-in user has no saved tag, it asks to tag the device with that user
 * id. onSetTags saves the tag once the server confirms it, so the tag request repeats on each bind
 * until confirmed. onMessage parses a JSON payload into a Message and routes it by type. It shows
 * a notification, may store rows, raise the current user's unread count and send a broadcast. Any
 * exception is logged and the message is dropped.
 */
package com.torbeno.android.evlaria.system.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.db.dao.MessageDao;
import com.torbeno.android.evlaria.data.db.dao.UserDao;
import com.torbeno.android.evlaria.data.enums.EMessageStatus;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.AustriaUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推送消息接收器
 */
public class AustriaPushMessageReceiver extends FrontiaPushMessageReceiver {

	private static final String USER_MESSAGE_ACTIVITY = "com.torbeno.android.evlaria.ui.activity.UserMessageActivity";
	private static final String ORDER_DETAIL_ACTIVITY = "com.torbeno.android.evlaria.ui.activity.OrderDetailActivity";
	private static final String TOPIC_DETAIL_LIST_ACTIVITY = "com.torbeno.android.evlaria.ui.activity.TopicDetailListActivity";

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		final String responseStr = "onBind errorCode="+errorCode+" appid="+appid+" userId="+userId+" channelId="+channelId+" requestId="+requestId;
		LogUtil.i(responseStr);
		// Ids and tags are handled only when the bind succeeded, meaning error code 0.
		if (errorCode == 0) {
			//Baidu Userid 与 ChannelId 
			AustriaApplication.mBaiduUserId = userId;
			AustriaApplication.mBaiduChannelId = channelId;
			AustriaApplication.mPreferences.setBaiduUserId(userId);
			AustriaApplication.mPreferences.setBaiduChannelId(channelId);
			User userInfo = AustriaApplication.mUser;
			if (userInfo != null) {
				// A non-blank tag means onSetTags already confirmed this user's tag on an earlier
				// bind.
				String tag = AustriaApplication.mPreferences.getTag(userInfo.getUserId());
				if (StringUtil.isBlank(tag)) {
					List<String> tagList = new ArrayList<String>();
					tagList.add(userInfo.getUserId());
					PushManager.setTags(context, tagList);
				}	
			}
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		final String responseStr = "onDelTags errorCode="+errorCode+" sucessTags="+sucessTags+" failTags="+failTags+" requestId="+requestId;
		LogUtil.i(responseStr);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		final String responseStr = "message="+message+" customContentString="+customContentString;
		LogUtil.i(responseStr);
		if (StringUtil.isNotBlank(message)) {
			try {
				JSONObject msgJson = new JSONObject(message);
				Message msg = new Message();
				msg.setId(msgJson.optInt("mid"));
				msg.setUserId(msgJson.optString("userId"));
				// type is the only required field: if it is missing, getInt throws, the catch
				// below logs it and the message is dropped. The opt calls fall back to 0, 0L or ""
				// for missing fields.
				msg.setType(msgJson.getInt("type"));
				msg.setInsertTime(msgJson.optLong("createdAt"));
				msg.setTitle(msgJson.optString("title"));
				msg.setDesc(msgJson.optString("desc"));
				msg.setImgPath(msgJson.optString("imageUrl"));
				msg.setDetailUrl(msgJson.optString("detailUrl"));
				msg.setStatus(EMessageStatus.MESSAGE_STATUS_UNREAD.getValue());
				msg.setData0(msgJson.optString("data0"));
				msg.setData1(msgJson.optString("data1"));
				msg.setData2(msgJson.optString("data2"));
				msg.setData3(msgJson.optString("data3"));
				msg.setData4(msgJson.optString("data4"));
				msg.setData5(msgJson.optString("data5"));
				msg.setData6(msgJson.optString("data6"));
				msg.setData7(msgJson.optString("data7"));

				// Launcher and topic messages only get a notification. They are not stored, add
				// nothing to the unread count and are not broadcast.
				if (msg.getType() == EMessageType.MESSAGE_TYPE_LAUNCHER.getValue()) {
					//首次启动消息
					AustriaUtil.notifyMsg(context, msg, false);
				} else if (msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC.getValue()) {
					//话题消息
					AustriaUtil.notifyMsg(context, msg, false);
				} else {
					//从数据库查询到所有入库用户并为新消息添加userId 然后notify并发送广播包
					UserDao userDao = AustriaApplication.mDaoFactory.getUserDao();
					List<User> userInfoList = userDao.getUsers();
					// With no stored users, every other type is dropped. A type that matches no
					// branch below is also ignored.
					if (userInfoList != null && userInfoList.size() != 0) {
						if (msg.getType() == EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue()) {
							//订单消息
							AustriaUtil.notifyMsg(context, msg, true);
							if (AustriaApplication.mUser != null) {
								// Unread counts are kept per user id in preferences and raised by
								// reading, then writing, the value plus one.
								int unReadNum = AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
								AustriaApplication.mPreferences.setUnReadMsgNum(AustriaApplication.mUser.getUserId(), unReadNum+1);
							}
							IntentManager.sendMessageBroadcast(context, msg);
						}else if (msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC_COMMENT.getValue()
								|| msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC_LIKE.getValue()) {
							//话题消息 评论和 赞
							AustriaUtil.notifyMsg(context, msg, true);
							if (AustriaApplication.mUser != null) {
								int unReadNum = AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
								AustriaApplication.mPreferences.setUnReadMsgNum(AustriaApplication.mUser.getUserId(), unReadNum+1);
							}
							IntentManager.sendMessageBroadcast(context, msg);
						}else if (msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue() 
								|| msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue()
								|| msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT.getValue()) {
							//系统消息 用户单发 || 所有用户群发
							String userId = msg.getUserId();
							MessageDao msgDao = AustriaApplication.mDaoFactory.getMessageDao();
							// A message with a user id is stored once for that user. Without one
							// it is stored once for each stored user, reusing the same object.
							// With users A and B that makes two rows, and msg still carries B's id
							// when the notification is shown.
							if (StringUtil.isNotBlank(userId)) {
								msg.setUserId(userId);
								msgDao.addMessage(msg);
							}else {
								for (User userBase : userInfoList) {
									msg.setUserId(userBase.getUserId());
									msgDao.addMessage(msg);
								}
							}
							AustriaUtil.notifyMsg(context, msg, true);
							if (AustriaApplication.mUser != null) {
								// Activity system messages are stored and broadcast but do not
								// raise the unread count.
								if (msg.getType() != EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue()) {
									int unReadNum = AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
									AustriaApplication.mPreferences.setUnReadMsgNum(AustriaApplication.mUser.getUserId(), unReadNum+1);
								}
							}
							IntentManager.sendMessageBroadcast(context, msg);
						}else if (msg.getType() == EMessageType.MESSAGE_TYPE_PRODUCT_COMMENT.getValue()
								|| msg.getType() == EMessageType.MESSAGE_TYPE_PRODUCT_LIKED.getValue()) {
							//商品消息 评论和 赞
							AustriaUtil.notifyMsg(context, msg, true);
							if (AustriaApplication.mUser != null) {
								int unReadNum = AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
								AustriaApplication.mPreferences.setUnReadMsgNum(AustriaApplication.mUser.getUserId(), unReadNum+1);
							}
							IntentManager.sendMessageBroadcast(context, msg);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.e("error push msg:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		final String responseStr = "onSetTags errorCode="+errorCode+" sucessTags="+sucessTags+" failTags="+failTags+" requestId="+requestId;
		LogUtil.i(responseStr);
		User userInfo = AustriaApplication.mUser;
		if (errorCode == 0) {
			if (userInfo != null) {
				String userId = userInfo.getUserId();
				// The tag is saved only when the confirmed list holds the user's id. A null list
				// saves nothing.
				if (sucessTags != null && sucessTags.contains(userId)) {
					AustriaApplication.mPreferences.setTag(userId, userId);
				}
			}
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		
	}
}
