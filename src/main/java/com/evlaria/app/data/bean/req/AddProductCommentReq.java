/*
 * Builds a product comment request: productId, comment, myId and myNick are added whenever set,
 * while the commented user fields and towardId are added only when they hold a usable value. The
 * getters return what was last set, even when that value was not sent.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class AddProductCommentReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private int productId;
	private String comment;

	private String myId;
	private String myNick;
	private int towardId;


	private String commentedUserId;
	private String commentedUserNick;


	public String getComment() {
		return comment;
	}

	public String getCommentedUserId() {
		return commentedUserId;
	}

	public String getCommentedUserNick() {
		return commentedUserNick;
	}

	public String getMyId() {
		return myId;
	}

	public String getMyNick() {
		return myNick;
	}

	public int getProductId() {
		return productId;
	}

	public int getTowardId() {
		return towardId;
	}


	public void setComment(final String comment) {
		this.comment = comment;
		add("comment", comment);
	}

	public void setCommentedUserId(final String commentedUserId) {
		this.commentedUserId = commentedUserId;
		// A blank or null id is stored in the field but not added, so the getter and the
		// parameters can disagree.
		if(!StringUtil.isBlank(commentedUserId)) {
			add("commentedUserId", commentedUserId);
		}
	}

	public void setCommentedUserNick(final String commentedUserNick) {
		this.commentedUserNick = commentedUserNick;
		// Same rule as the id: a blank nick is kept locally and not sent.
		if(!StringUtil.isBlank(commentedUserNick)) {
			add("commentedUserNick", commentedUserNick);
		}
	}

	public void setMyId(final String myId) {
		this.myId = myId;
		add("myId", myId);
	}

	public void setMyNick(final String myNick) {
		this.myNick = myNick;
		add("myNick", myNick);
	}

	public void setProductId(final int productId) {
		this.productId = productId;
		// String.valueOf gives the decimal text, e.g. 42 becomes "42"; zero is still sent.
		add("productId", String.valueOf(productId));
	}

	public void setTowardId(final int towardId) {
		this.towardId = towardId;
		// Zero and negative ids are left out, e.g. 0 or -1 add nothing while 12 adds "12"; the
		// field still stores the value.
		if(towardId > 0) {  //只在有效时传参
			add("towardId", String.valueOf(towardId));
		}
	}

	

}
