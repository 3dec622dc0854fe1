/*
 * Handles the server reply to liking a topic post, mirroring the unlike handler. onEncode keeps
 * the request's post and topic ids in fields. onHandle then parses the reply and, on code 200,
 * raises the global user's liked count by one, saves the user, broadcasts the ids and completes
 * the future with true.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class PostLikeHandler extends EvlaRiaHttpHandler {

    /**
     * Written in onEncode and read in onHandle, so their values come from the most recently
     * encoded request; without one they stay null.
     */
    private String mPostId;
    private String mTopicId;

    public PostLikeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent msg) throws UnsupportedEncodingException {
        TopicPostLikeReq r = (TopicPostLikeReq) msg.getData();
        if (r != null) {
            mPostId = r.getPostId();
            mTopicId = r.getTopicId();
        }
        return super.onEncode(msg);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        BaseResponse resp = mGson.fromJson(result, BaseResponse.class);
        if (resp.getCode() == 200) {
            // Adds one to the shared user's count, for example 5 becomes 6.
            EvlaRiaApplication.mUser.setLikedNum(EvlaRiaApplication.mUser.getLikedNum() + 1);
            // Saved straight after the change so the stored user matches the in-memory one.
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            IntentManager.sendPostLikeBroadcast(mContext, mTopicId, mPostId);
            // Reached only on code 200; other codes leave the future uncommitted here.
            msg.getFuture().commitComplete(true);
        }
    }
}
