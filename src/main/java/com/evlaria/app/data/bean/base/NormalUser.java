/*
 * Holds a listed user's id, nick and avatar, their fan and follow counts, and whether the current
 * user follows them.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A user in the follow and fans lists.
 */
public class NormalUser extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avaPath;
	private int fansNum;
	private int followNum;
	private String nickName;
	private String userId;
	/**
	 * setHasFollow does not touch fansNum. A caller that follows or unfollows must call setFansNum
	 * itself to keep the two in step.
	 */
	private boolean hasFollow;

	public String getAvaPath() {
		return avaPath;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isHasFollow() {
		return hasFollow;
	}

	public void setHasFollow(boolean hasFollow) {
		this.hasFollow = hasFollow;
	}
}
