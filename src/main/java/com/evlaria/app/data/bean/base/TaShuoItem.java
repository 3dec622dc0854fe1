/*
 * Describes one TaShuo post as a list entry, for example each element of TaShuoSearchData.posts.
 * It has the same author, title, content, comment and flag fields as TaShuoDetail, plus userId,
 * but it has no Share. Every counter here is a String, favorNum included. The class is plain
 * fields with accessors on BaseBean, and has no logic.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

public class TaShuoItem extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String authorAvatarURL;
    private String authorId;
    private String authorName;
    private String authorTag;
    /**
     * Counters are kept as text, so a value such as "12" must be parsed before it can be compared
     * or increased.
     */
    private String commentNum;
    /**
     * Both lists are ArrayList and stay null until set, and the setters keep the caller's
     * reference. A reader should handle a null list as well as an empty one.
     */
    private ArrayList<Comment> comments;
    private ArrayList<TaShuoListContent> contents;
    private String createAt;
    /**
     * A String here but an int in TaShuoDetail. Moving the value across takes Integer.parseInt,
     * which throws NumberFormatException on text that is not a number.
     */
    private String favorNum;
    /**
     * Both flags default to false until set, and their getters use the isHas prefix.
     */
    private boolean hasAttention;
    private boolean hasFavor;
    private String id;
    private String postTitle;
    private String updateAt;
    /**
     * Kept next to authorId; nothing in this class links the two values or tells them apart.
     */
    private String userId;
    private String uvNum;

    public String getAuthorAvatarURL() {
        return authorAvatarURL;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorTag() {
        return authorTag;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public ArrayList<TaShuoListContent> getContents() {
        return contents;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getFavorNum() {
        return favorNum;
    }

    public String getId() {
        return id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getUvNum() {
        return uvNum;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public boolean isHasFavor() {
        return hasFavor;
    }

    public void setAuthorAvatarURL(String authorAvatarURL) {
        this.authorAvatarURL = authorAvatarURL;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorTag(String authorTag) {
        this.authorTag = authorTag;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setContents(ArrayList<TaShuoListContent> contents) {
        this.contents = contents;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setFavorNum(String favorNum) {
        this.favorNum = favorNum;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public void setHasFavor(boolean hasFavor) {
        this.hasFavor = hasFavor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUvNum(String uvNum) {
        this.uvNum = uvNum;
    }
}
