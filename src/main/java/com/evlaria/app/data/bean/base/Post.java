/*
 * Holds a post's numeric id and the path of its small image, both read and written without checks.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class Post extends BaseBean {
	
	private static final long serialVersionUID = 1L;

	/**
	 * An int that defaults to zero until set.
	 */
	private int postId;
	private String smallImgPath;
	
	public int getPostId() {
		return postId;
	}
	public String getSmallImgPath() {
		return smallImgPath;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public void setSmallImgPath(String smallImgPath) {
		this.smallImgPath = smallImgPath;
	}
	
}
