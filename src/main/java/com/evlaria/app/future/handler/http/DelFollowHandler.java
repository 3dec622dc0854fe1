/*
 * Unfollows a user: onEncode keeps the target id from the request, and after a 200 reply onHandle
 * lowers the global user's follow count, saves the user through the DAO, broadcasts the removal
 * with that id and completes the future with the reply's data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.DelFollowReq;
import com.evlaria.app.data.bean.resp.DelFollowResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class DelFollowHandler extends EvlaRiaHttpHandler {

    /**
     * Target id from the last non-null request; it is what the removal broadcast carries.
     */
    private String mUserId;

    public DelFollowHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        DelFollowReq delFollowReq = (DelFollowReq) event.getData();
        if (delFollowReq != null) {
            mUserId = delFollowReq.getTargetId();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        DelFollowResp delFollowResp = mGson.fromJson(resp, DelFollowResp.class);
        if (delFollowResp.getCode() == HttpStatus.SC_OK) {
            // Clamped at zero: a count of 4 becomes 3, and 0 stays 0 rather than going negative.
            EvlaRiaApplication.mUser.setFollowNum(Math.max(0, EvlaRiaApplication.mUser.getFollowNum() - 1));
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            IntentManager.sendDelFollowBroadcast(mContext, mUserId);
            event.getFuture().commitComplete(delFollowResp.getData());
        }
    }

}
