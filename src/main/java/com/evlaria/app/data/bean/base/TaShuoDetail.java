/*
 * Describes one TaShuo post in full: author details, title, ordered content blocks, comments,
 * counters, flags for the viewer and a Share object, on top of BaseBean. It is plain fields and
 * accessors, and no method derives or checks a value. Compared with TaShuoItem, favorNum is an int
 * here, and there is a share field but no userId. Copying a TaShuoItem into this class therefore
 * needs favorNum parsed from text, and Integer.parseInt throws NumberFormatException on text that
 * is not a number.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

public class TaShuoDetail extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String authorAvatarURL;
    private String authorId;
    private String authorName;
    private String authorTag;
    /**
     * commentNum and uvNum are strings while favorNum is an int, so check each counter's type
     * before doing arithmetic on it.
     */
    private String commentNum;
    /**
     * Declared as ArrayList, not List. Both lists stay null until set, and the setters keep the
     * caller's reference, so later changes the caller makes to that list show through here.
     */
    private ArrayList<Comment> comments;
    /**
     * The ordered TaShuoListContent blocks of the post body. Each block carries its own type code,
     * text and image fields.
     */
    private ArrayList<TaShuoListContent> contents;
    /**
     * createAt and updateAt are kept as text, with no parsing or format check here.
     */
    private String createAt;
    private int favorNum;
    /**
     * Both flags default to false until set, and their getters use the isHas prefix.
     */
    private boolean hasAttention;
    private boolean hasFavor;
    private String id;
    private String postTitle;
    /**
     * The only nested field that is not a list; it stays null until setShare is called.
     */
    private Share share;
    private String updateAt;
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

    /**
     * Returns an int, where TaShuoItem.getFavorNum returns a String for the same counter name.
     */
    public int getFavorNum() {
        return favorNum;
    }

    public String getId() {
        return id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public Share getShare() {
        return share;
    }

    public String getUpdateAt() {
        return updateAt;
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

    public void setFavorNum(int favorNum) {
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

    public void setShare(Share share) {
        this.share = share;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUvNum(String uvNum) {
        this.uvNum = uvNum;
    }
}
