/*
 * Avatar upload request whose one parameter, userId, is kept and passed to add as "userId" when
 * set.
 */
package com.evlaria.app.data.bean.req;

/**
 * Uploads the user's avatar.
 */
public class UploadAvatarReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
