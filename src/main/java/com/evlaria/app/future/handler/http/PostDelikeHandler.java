/*
 * Handles the server reply to removing a like from a topic post. onEncode runs first and keeps the
 * post and topic ids from the outgoing request in fields. onHandle later parses the reply and, on
 * code 200, lowers the global user's liked count by one, saves that user through the DAO,
 * broadcasts the two ids and completes the future with true.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class PostDelikeHandler extends EvlaRiaHttpHandler {

    /**
     * Set by onEncode and read by onHandle, so encoding must happen before handling for the
     * broadcast to carry these ids; a null request leaves them at their earlier values, null at
     * first.
     */
    private String mPostId;
    private String mTopicId;

    public PostDelikeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent msg) throws UnsupportedEncodingException {
        TopicPostDelLikeReq r = (TopicPostDelLikeReq) msg.getData();
        if (r != null) {
            mPostId = r.getPostId();
            mTopicId = r.getTopicId();
        }
        // The ids are only copied, and the request still goes to the base encoder unchanged, whose
        // result is returned.
        return super.onEncode(msg);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        BaseResponse resp = mGson.fromJson(result, BaseResponse.class);
        if (resp.getCode() == 200) {
            // Adjusts the shared in-memory user, for example a liked count of 5 becomes 4.
            EvlaRiaApplication.mUser.setLikedNum(EvlaRiaApplication.mUser.getLikedNum() - 1);
            // Saves the changed user right after the count change, so the stored copy holds the
            // same number.
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            IntentManager.sendPostDelikeBroadcast(mContext, mTopicId, mPostId);
            // The future completes only on code 200; any other code commits nothing in this
            // method.
            msg.getFuture().commitComplete(true);
        }
    }
}
