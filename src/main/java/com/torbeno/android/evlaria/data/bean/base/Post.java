/*
 * Holds a minimal post record: a numeric post id and the path of its small image.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class Post extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	private int postId;
	
	private String smallImgPath;

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getSmallImgPath() {
		return smallImgPath;
	}

	public void setSmallImgPath(String smallImgPath) {
		this.smallImgPath = smallImgPath;
	}
	
}
