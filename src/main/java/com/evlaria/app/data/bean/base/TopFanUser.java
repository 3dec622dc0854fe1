/*
 * Describes a user by avatar path, nickname, description and id, all read-only strings. It also
 * has a hasFaver flag that setHasFaver changes, false until set.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A user with many fans, shown in the friends trend.
 */
public class TopFanUser extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarPath;
	private String nickName;
	private String userDescription;
	private String userId;
	private boolean hasFaver;

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isHasFaver() {
		return hasFaver;
	}

	public void setHasFaver(boolean hasFaver) {
		this.hasFaver = hasFaver;
	}
}
