/*
 * Records a successful post like and reports failures in more detail than the un-like handler.
 * onEncode saves the post and topic ids from the TopicPostLikeReq, and onHandle reads them after
 * the reply arrives. Code 200 raises the user's liked count by one, persists the user, broadcasts
 * the ids and completes with true. Other codes fail the future, with the first argument and
 * message depending on the code range and on whether a message was sent.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.TopicPostLikeReq;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;

public class PostLikeHandler extends AustriaHttpHandler {

    private String mPostId;

    private String mTopicId;

    public PostLikeHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        TopicPostLikeReq req = (TopicPostLikeReq) event.getData();
        if (req != null) {
            mPostId = req.getPostId();
            mTopicId = req.getTopicId();
        }

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        BaseResponse<Boolean> resp = mGson.fromJson(data, BaseResponse.class);

        if (resp.getCode() == 200) {
            // Example: 5 becomes 6, and the change is then written through the user DAO. mUser
            // must be non-null here.
            AustriaApplication.mUser.setLikedNum(AustriaApplication.mUser.getLikedNum() + 1);
            AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);

            IntentManager.sendPostLikeBroadcast(mContext, mTopicId, mPostId);

            event.getFuture().commitComplete(true);
        }
        else if (700 <= resp.getCode() && resp.getCode() <= 799) {
            // For codes 700 through 799, a non-blank message fails with true as the first
            // argument. A blank one falls back to null and an exception with no message, the same
            // outcome as a blank message for any other code.
            if (StringUtil.isNotBlank(resp.getMsg())) {
                event.getFuture().commitException(true, new Exception(resp.getMsg()));
            }
            else {
                event.getFuture().commitException(null, new Exception());
            }
        }
        else {
            // Outside 200 and 700–799 the first argument is null either way; only the exception's
            // message differs.
            if (StringUtil.isNotBlank(resp.getMsg())) {
                event.getFuture().commitException(null, new Exception(resp.getMsg()));
            }
            else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
}
