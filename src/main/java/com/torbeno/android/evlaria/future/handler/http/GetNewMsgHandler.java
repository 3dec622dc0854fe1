/*
 * Polls for new-message counts, stores them per user in preferences, and completes the future with
 * the new-message object.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.NewMsgResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetNewMsgHandler extends AustriaHttpHandler {

	public GetNewMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String reponse = (String) event.getData();
		NewMsgResp resp = mGson.fromJson(reponse, NewMsgResp.class);
		if (200 == resp.getCode()) {
			// A null newMsg completes the future with null and leaves the stored counts as they
			// were.
			if (resp.getData().getNewMsg() != null) {
				// Three counters are saved under the current user's id: new fans, new messages
				// from followed users, and unread private messages.
				AustriaApplication.mPreferences.setFansMeNum(
						AustriaApplication.mUser.getUserId(), resp.getData()
								.getNewMsg().getNewFansMeNum());
				AustriaApplication.mPreferences.setFriendMsgNum(
						AustriaApplication.mUser.getUserId(), resp.getData()
								.getNewMsg().getNewMyFollowNum());
				AustriaApplication.mPreferences.setChatMsgNum(
						AustriaApplication.mUser.getUserId(), resp.getData()
								.getNewMsg().getUnreadPrivateMsgNum());
				event.getFuture().commitComplete(resp.getData().getNewMsg());
			}else{
				event.getFuture().commitComplete(null);
			}
		} else if (700 <= resp.getCode()
				&& resp.getCode() <= 799) {
			event.getFuture()
					.commitException(true, new Exception(resp.getMsg()));
		} else {
			event.getFuture().commitException(false,
					new Exception(resp.getMsg()));
		}
	}
}
