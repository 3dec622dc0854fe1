/*
 * Holds a user's id, nick and avatar path as read-only values.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A user's nick and avatar.
 */
public class UserNickAvatar extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarPath;
	private String id;
	private String nick;

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}
}
