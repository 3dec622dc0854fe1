/*
 * Handles Baidu push service callbacks for the app, sharing state through the static fields of
 * EvlaRiaApplication. A successful bind stores the push user and channel ids, reports them to the
 * server and persists them. It then subscribes the device to tags: the logged-in user id and the
 * app channel. Tag results come back in onSetTags, which records the user tag. Each pass-through
 * message is parsed from JSON into an unread Message, broadcast in-app, and then notified or not
 * depending on its type, on whether any user is stored locally and on the current login. Tapping a
 * push notification launches the app through a fixed view-intent URI.
 */
package com.evlaria.app.system.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.enums.EMessageStatus;
import com.evlaria.app.data.enums.EMessageType;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiDuPushMessageReceiver extends PushMessageReceiver {
    private static final String USER_MESSAGE_ACTIVITY = "com.evlaria.app.ui.activity.ChatListActivity";
    private static final String TOPIC_DETAIL_LIST_ACTIVITY = "com.evlaria.app.ui.activity.TopicDetailListActivity";
    private static final String ORDER_DETAIL_ACTIVITY = "com.evlaria.app.ui.activity.OrderDetailActivity";


    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
        Log.d("push", responseString);
        // A non-zero errorCode means the bind failed; the callback then only logs and nothing is
        // stored or subscribed.
        if (errorCode == 0) {
            EvlaRiaApplication.mBaiduUserId = userId;
            EvlaRiaApplication.mBaiduChannelId = channelId;
            // The ids are uploaded to the server and cached both in memory and in preferences, so
            // later code can read them without waiting for another bind.
            EvlaRiaApplication.mEvlaRiaFuture.commitBaiduInfo(userId, channelId, null);
            EvlaRiaApplication.mPreferences.setBaiduUserId(EvlaRiaApplication.mBaiduUserId);
            EvlaRiaApplication.mPreferences.setBaiduChannelId(EvlaRiaApplication.mBaiduChannelId);
            //设置标签，订阅
            List<String> tags = new ArrayList<String>();
            // The user-id tag is added only when someone is logged in; the channel tag is always
            // set, so a logged-out device subscribes to one tag only.
            if (EvlaRiaApplication.mUser != null) {
                tags.add(EvlaRiaApplication.mUser.getUserId());
            }
            tags.add(EvlaRiaUtil.getAppChannel(context));
            PushManager.setTags(context, tags);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        // Tag deletion results are logged only; no local state changes.
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        LogUtil.i(responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log.d("push", "message=" + message + " customContentString=" + customContentString);
        // An empty or blank payload is ignored before any parsing.
        if (StringUtil.isBlank(message)) {

            return;
        }
        try {

            JSONObject jsonObject = new JSONObject(message);
            Message msg = new Message();

            // Optional fields use opt* getters, which yield 0, 0L or "" when absent. Only "type"
            // uses getInt, so a missing or non-integer type throws and the message is dropped in
            // the catch below.
            msg.setId(jsonObject.optInt("mid"));
            msg.setUserId(jsonObject.optString("userId"));
            msg.setType(jsonObject.getInt("type"));
            msg.setInsertTime(jsonObject.optLong("createdAt"));
            msg.setTitle(jsonObject.optString("title"));
            msg.setDesc(jsonObject.optString("desc"));
            msg.setImgPath(jsonObject.optString("imageUrl"));
            msg.setDetailUrl(jsonObject.optString("detailUrl"));
            // Every pushed message starts as unread, whatever the payload says.
            msg.setStatus(EMessageStatus.MESSAGE_STATUS_UNREAD.getValue());

            msg.setData0(jsonObject.optString("data0"));
            msg.setData1(jsonObject.optString("data1"));
            msg.setData2(jsonObject.optString("data2"));
            msg.setData3(jsonObject.optString("data3"));
            msg.setData4(jsonObject.optString("data4"));
            msg.setData5(jsonObject.optString("data5"));
            msg.setData6(jsonObject.optString("data6"));
            msg.setData7(jsonObject.optString("data7"));

            // The broadcast is sent for every successfully parsed message before any type
            // filtering. Types that match no branch below, or fail their login check, are still
            // broadcast but get no notification.
            IntentManager.sendMessageBroadcast(context, msg);

            // Launcher and topic messages notify with false, even when no user is stored locally.
            if (msg.getType() == EMessageType.MESSAGE_TYPE_LAUNCHER.getValue()) {

                EvlaRiaUtil.notifyMsg(context, msg, false);
            } else if (msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC.getValue()) {

                EvlaRiaUtil.notifyMsg(context, msg, false);
            } else {

                // All remaining types require at least one user row in the local database; with
                // none, nothing beyond the broadcast happens.
                List<User> userList = EvlaRiaApplication.mDaoFactory.getUserDao().getUsers();
                if (userList != null && userList.size() != 0) {

                    if (msg.getType() == EMessageType.MESSAGE_TYPE_POST_COMMENT.getValue()
                            || msg.getType() == EMessageType.MESSAGE_TYPE_POST_LIKED.getValue()
                            || msg.getType() == EMessageType.MESSAGE_TYPE_POST_NEW.getValue()) {

                        EvlaRiaUtil.notifyMsg(context, msg, false);
                    } else if (msg.getType() == EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue()) {

                        EvlaRiaUtil.notifyMsg(context, msg, true);

                    } else if (msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC_COMMENT.getValue()
                            || msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC_LIKE.getValue()) {

                        EvlaRiaUtil.notifyMsg(context, msg, true);

                    } else if (msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue()
                            || msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue()
                            || msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT.getValue()) {

                        // A system message without a target user id is assigned one from the
                        // stored users. The loop overwrites the id on every pass, so the last user
                        // in the list wins, e.g. users [A, B] leave the message addressed to B.
                        String userId = msg.getUserId();
                        if(StringUtil.isNotBlank(userId)){
                            msg.setUserId(userId);
                        }else{
                            for (User user : userList) {

                                msg.setUserId(user.getUserId());
                            }
                        }

                        EvlaRiaUtil.notifyMsg(context, msg, true);
                    } else if (msg.getType() == EMessageType.MESSAGE_TYPE_PRODUCT_COMMENT.getValue()
                            || msg.getType() == EMessageType.MESSAGE_TYPE_PRODUCT_LIKED.getValue()) {

                        EvlaRiaUtil.notifyMsg(context, msg, true);
                    } else if (msg.getType() == EMessageType.MESSAGE_TYPE_KEFU_HELP.getValue()) {
                        EvlaRiaUtil.notifyMsg(context, msg, true);
                    } else if (msg.getType() == EMessageType.MESSAGE_TYPE_INVITE_CODE.getValue()) {
                        // Invite-code messages notify only when the logged-in user's id equals the
                        // message's target id; any other user, or no login, gets no notification.
                        if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(msg.getUserId())) {
                            EvlaRiaUtil.notifyMsg(context, msg, true);
                        }
                    }else if (msg.getType() == EMessageType.MESSAGE_TYPE_BUYER_ORDER.getValue()) {
                        // Buyer and seller order and refund messages need a logged-in user but do
                        // not check that the message targets that user.
                        if (EvlaRiaApplication.mUser != null) {
                            EvlaRiaUtil.notifyMsg(context, msg, true);
                        }
                    }else if (msg.getType() == EMessageType.MESSAGE_TYPE_BUYER_REFUND_PROGRESS.getValue()) {
                        if (EvlaRiaApplication.mUser != null) {
                            EvlaRiaUtil.notifyMsg(context, msg, true);
                        }
                    }else if (msg.getType() == EMessageType.MESSAGE_TYPE_SELLER_ORDER.getValue()) {
                        if (EvlaRiaApplication.mUser != null) {
                            EvlaRiaUtil.notifyMsg(context, msg, true);
                        }
                    }else if (msg.getType() == EMessageType.MESSAGE_TYPE_SELLER_REFUND_PROGRESS.getValue()) {
                        if (EvlaRiaApplication.mUser != null) {
                            EvlaRiaUtil.notifyMsg(context, msg, true);
                        }
                    }else if (msg.getType() == EMessageType.MESSAGE_TYPE_PRODUCT_NO_PASS.getValue()) {
                        // The notification is posted even when no one is logged in. The unread
                        // counter only grows for a logged-in user, e.g. a stored 3 becomes 4.
                        EvlaRiaUtil.notifyMsg(context, msg, true);
                        int unreadNum = 0;
                        if (EvlaRiaApplication.mUser != null) {
                            unreadNum = EvlaRiaApplication.mPreferences.getUnReadMsgNum(EvlaRiaApplication.mUser.getUserId());
                            EvlaRiaApplication.mPreferences.setUnReadMsgNum(EvlaRiaApplication.mUser.getUserId(), unreadNum+1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or handling failure is logged and swallowed, so one bad payload cannot
            // crash the receiver. A failure after the broadcast still leaves that broadcast sent.
            LogUtil.e("error push msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        Log.d("push", "onNotificationArrived: " + title
                + ":" + description + ":" + customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Log.d("push", "onNotificationClicked: " + title
                + ":" + description);
        // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
        // startActivity to succeed. The deep link goes to a fixed target, whatever the
        // notification's content.
        Intent evlariaIntent = new Intent(Intent.ACTION_VIEW);
        evlariaIntent.setData(Uri.parse("shopapp://www.shop.example/app/goto"));
        evlariaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(evlariaIntent);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        LogUtil.i(responseString);

        Log.d("push", "setTagOK" + responseString);

        User user = EvlaRiaApplication.mUser;
        // Only the user-id tag is recorded, and only when the call succeeded, a user is logged in
        // and that id is among the successful tags. The channel tag is never stored.
        if (errorCode == 0 && user != null) {
            String userId = user.getUserId();
            if (sucessTags != null && sucessTags.contains(userId)) {
                EvlaRiaApplication.mPreferences.setTag(userId, userId);
            }
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Log.d("push", "onUnbind:");
    }
}
