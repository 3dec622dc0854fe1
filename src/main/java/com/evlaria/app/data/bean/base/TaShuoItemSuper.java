/*
 * Flat summary of a TaShuo post in which every field is a String, counters and time included. It
 * holds author ID, name and tag, comment and favor counts, content text, favatarPath, imagePath,
 * title and showTime. Unlike TaShuoItem and TaShuoDetail, it neither extends BaseBean nor
 * implements Serializable. It holds one content string and one image path instead of a list of
 * content blocks.
 */
package com.evlaria.app.data.bean.base;

public class TaShuoItemSuper {

    private String authorId;
    private String authorName;
    private String authorTag;
    /**
     * commentNum and favorNum are text, so arithmetic needs parsing first; text such as "" makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String commentNum;
    /**
     * A single content string, not the ordered TaShuoListContent list that TaShuoItem uses.
     */
    private String content;
    private String favatarPath;
    private String favorNum;
    private String id;
    private String imagePath;
    private String postTitle;
    /**
     * Kept as ready-made text; nothing here formats or parses it.
     */
    private String showTime;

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

    public String getContent() {
        return content;
    }

    public String getFavatarPath() {
        return favatarPath;
    }

    public String getFavorNum() {
        return favorNum;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getShowTime() {
        return showTime;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setFavatarPath(String favatarPath) {
        this.favatarPath = favatarPath;
    }

    public void setFavorNum(String favorNum) {
        this.favorNum = favorNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
