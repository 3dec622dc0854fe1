/*
 * Carries a comment on a topic post, which may be a reply to another comment. Every setter guards
 * add with StringUtil.isNotBlank, so a blank argument is stored in its field but never passed to
 * add. This lets the reply fields commentedId, commentedUserId and commentedUserNick be filled
 * from a possibly empty source without adding empty keys.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class AddTopicPostCommentReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
    private String userId;
    private String postId;
    private String content;
    private String topicId;
    private String commentedId;
    //回复评论的用户id
    private String commentedUserId;
    //回复评论的用户昵称
    private String commentedUserNick;
    
    /**
     * The empty constructor still runs BaseXQReq's constructor, which adds the timestamp, key and
     * version before any setter here is called.
     */
    public AddTopicPostCommentReq() {}

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        // For a blank user id the field is set but no userId entry is added. A later blank call
        // does not undo an earlier non-blank one, since nothing here removes entries.
        if(StringUtil.isNotBlank(userId)){
            add("userId", userId);
        }
    }
    public String getPostId() {
        return postId;
    }
    public void setPostId(String postId) {
        this.postId = postId;
        if(StringUtil.isNotBlank(postId)){
            add("postId", postId);
        }
        
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
        if(StringUtil.isNotBlank(content)){
            add("content", content);
        }
    }
    
    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
        if(StringUtil.isNotBlank(topicId)){
            add("topicId", topicId);
        }
    }

    public String getCommentedId() {
        return commentedId;
    }

    /**
     * Same blank check as the other setters, so the three reply fields can each be set or omitted
     * independently.
     */
    public void setCommentedId(String commentedId) {
        this.commentedId = commentedId;
        if(StringUtil.isNotBlank(commentedId)){
            add("commentedId", commentedId);
        }
    }

    public String getCommentedUserId() {
        return commentedUserId;
    }

    public void setCommentedUserId(String commentedUserId) {
        this.commentedUserId = commentedUserId;
        if(StringUtil.isNotBlank(commentedUserId)){
            add("commentedUserId", commentedUserId);
        }
    }

    public String getCommentedUserNick() {
        return commentedUserNick;
    }

    public void setCommentedUserNick(String commentedUserNick) {
        this.commentedUserNick = commentedUserNick;
        if(StringUtil.isNotBlank(commentedUserNick)){
            add("commentedUserNick", commentedUserNick);
        }
    }
    
}
