/*
 * Holds four read-only strings for one user: avatar path, description, nickname and user id. Here
 * the user id is a string, not a number.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A user who liked a post.
 */
public class PostUser extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarPath;
	private String desc;
	private String nickName;
	private String userId;

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getDesc() {
		return desc;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}
}
