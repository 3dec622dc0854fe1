/*
 * Records a successful post un-like on the client. onEncode keeps the post and topic ids from the
 * TopicPostDelLikeReq. On code 200, onHandle lowers the signed-in user's liked count by one, saves
 * the user, broadcasts the topic and post ids and completes the future with true. Other codes fail
 * it with the server message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.TopicPostDelLikeReq;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class PostDelikeHandler extends AustriaHttpHandler {

    private String mPostId;

    private String mTopicId;

    public PostDelikeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        TopicPostDelLikeReq req = (TopicPostDelLikeReq) event.getData();
        if (req != null) {
            mPostId = req.getPostId();
            mTopicId = req.getTopicId();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        // Only getCode() and getMsg() are read here; the Boolean payload is never used.
        BaseResponse<Boolean> resp = mGson.fromJson(data, BaseResponse.class);

        if (resp.getCode() == 200) {
            // Example: a liked count of 5 becomes 4, and no lower bound is applied, so 0 would
            // become -1. This step needs mUser to be non-null.
            AustriaApplication.mUser.setLikedNum(AustriaApplication.mUser.getLikedNum() - 1);
            AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);

            // Sends the ids kept by onEncode; they are null on a fresh instance if the request
            // data was null.
            IntentManager.sendPostDelikeBroadcast(mContext, mTopicId, mPostId);

            // The future receives true, not the parsed response.
            event.getFuture().commitComplete(true);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
