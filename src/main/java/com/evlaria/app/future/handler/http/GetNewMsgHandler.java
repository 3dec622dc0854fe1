/*
 * Polls for new messages. On a 200 reply it saves the new-fans count to preferences under the
 * current user's id. It then completes the future with the new-message object, or with null when
 * the reply holds none.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.NewMsgResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class GetNewMsgHandler extends EvlaRiaHttpHandler {

    public GetNewMsgHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        NewMsgResp getNewMsgResp = mGson.fromJson(jsonString,
                NewMsgResp.class);
        if (200 == getNewMsgResp.getCode()) {
            // 更新最新粉丝数
            if (getNewMsgResp.getData().getNewMsg() != null) {
                // The count is stored before completion, so listeners on the future already see
                // updated preferences; this reads EvlaRiaApplication.mUser, so a user must be set.
                EvlaRiaApplication.mPreferences.setFansMeNum(EvlaRiaApplication.mUser.getUserId(), getNewMsgResp.getData().getNewMsg().getNewFansMeNum());
                e.getFuture().commitComplete(getNewMsgResp.getData().getNewMsg());
            } else {
                // Completing with null still tells the caller that the request finished without
                // new messages.
                e.getFuture().commitComplete(null);
            }
        }
    }
}
