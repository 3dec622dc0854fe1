/*
 * Carries a comment on a product, optionally as a reply to an earlier comment. myId, myNick,
 * productId and comment are always passed to add. towardId, commentedUserId and commentedUserNick
 * are passed only when they hold a usable value. A plain comment can therefore leave those setters
 * uncalled, or call them with 0 or blank text, and the reply keys stay out.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class AddProductCommentReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;
    // 发表用户的id
    private String myId;
    // 发表用户的昵称
    private String myNick;
    private int productId;
    private String comment;
    // 待回复的评论id
    private int towardId;
    private String commentedUserId;
    private String commentedUserNick;
    

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
        add("myId", myId);
    }

    public String getMyNick() {
        return myNick;
    }

    public void setMyNick(String myNick) {
        this.myNick = myNick;
        add("myNick", myNick);
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
        // The int id is turned into its decimal text, e.g. 42 becomes "42".
        add("productId", String.valueOf(productId));
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
        add("comment", comment);
    }
    
    public int getTowardId() {
        return towardId;
    }

    public void setTowardId(int towardId) {
        this.towardId = towardId;
        // Zero or negative ids are not sent: 0 leaves out towardId, while 17 adds "17". The field
        // is stored either way.
        if(towardId > 0){
            add("towardId", String.valueOf(towardId));
        }
    }
    
    public String getCommentedUserId() {
        return commentedUserId;
    }

    public void setCommentedUserId(String commentedUserId) {
        this.commentedUserId = commentedUserId;
        // Values that StringUtil.isBlank reports as blank are not added, though the field still
        // keeps them.
        if(!StringUtil.isBlank(commentedUserId)){
            add("commentedUserId", commentedUserId);
        }
        
    }

    public String getCommentedUserNick() {
        return commentedUserNick;
    }

    public void setCommentedUserNick(String commentedUserNick) {
        this.commentedUserNick = commentedUserNick;
        if(!StringUtil.isBlank(commentedUserNick)){
            add("commentedUserNick", commentedUserNick);
        }
    }
    
}
