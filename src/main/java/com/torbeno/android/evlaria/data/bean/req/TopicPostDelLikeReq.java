/*
 * Holds the user, post and topic ids for a request on a topic post's like. Each setter always
 * updates its field but calls add only when StringUtil.isNotBlank accepts the value. An id that
 * fails the check stays out of the added entries, yet its getter still returns it.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class TopicPostDelLikeReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
    private String userId ;
    private String postId ;
    private String topicId ;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        if (StringUtil.isNotBlank(userId))
            super.add("userId", userId);
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
        if (StringUtil.isNotBlank(postId))
            super.add("postId", postId);
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
        if (StringUtil.isNotBlank(topicId))
            super.add("topicId", topicId);
    }

}
