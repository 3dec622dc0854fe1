/*
 * Bundles a follow flag, a NewMsg and a UserVO for one user page; it does not extend BaseBean, and
 * the two object fields stay null until they are set.
 */
package com.torbeno.android.evlaria.data.bean.base;

public class UserInfoNew {
	private boolean hasfollow;

	private NewMsg newMsg;

	private UserVO myPageVO;

	public boolean isHasfollow() {
		return hasfollow;
	}

	public void setHasfollow(boolean hasfollow) {
		this.hasfollow = hasfollow;
	}

	public NewMsg getNewMsg() {
		return newMsg;
	}

	public void setNewMsg(NewMsg newMsg) {
		this.newMsg = newMsg;
	}

	public UserVO getMyPageVO() {
		return myPageVO;
	}

	public void setMyPageVO(UserVO myPageVO) {
		this.myPageVO = myPageVO;
	}

}
