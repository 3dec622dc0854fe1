/*
 * Follows or unfollows a user. onEncode keeps the target id and operation from the outgoing
 * request, and onHandle uses them once the server answers with code 200 to adjust the cached
 * follow count, store the user through the DAO and broadcast the change. Because the two methods
 * share fields, onEncode must run for a request before its reply reaches onHandle.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.AddFollowReq;
import com.evlaria.app.data.bean.resp.AddFollowResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AddFollowHandler extends EvlaRiaHttpHandler {

    /**
     * Operation read from the request; 1 takes the unfollow branch and any other value takes the
     * follow branch.
     */
    private int op;
    private String mUserId;

    public AddFollowHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        AddFollowReq addFollowReq = (AddFollowReq) event.getData();
        if (addFollowReq != null) {
            mUserId = addFollowReq.getTargetId();
            op = addFollowReq.getOp();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AddFollowResp addFollowResp = mGson.fromJson(resp, AddFollowResp.class);
        if (addFollowResp.getCode() == HttpStatus.SC_OK) {

            // 取消关注
            if (op == 1) {
                // Clamped at zero so the count cannot go negative: 3 becomes 2, and 0 stays 0.
                EvlaRiaApplication.mUser
                        .setFollowNum(Math.max(0, EvlaRiaApplication.mUser.getFollowNum() - 1));
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
                IntentManager.sendDelFollowBroadcast(mContext, mUserId);
            } else {
                EvlaRiaApplication.mUser
                        .setFollowNum(EvlaRiaApplication.mUser.getFollowNum() + 1);
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
                IntentManager.sendAddFollowBroadcast(mContext, mUserId);
            }
            // Only the response data is passed on; for non-200 codes no count changes and nothing
            // is committed here.
            event.getFuture().commitComplete(addFollowResp.getData());
        }
    }

}
