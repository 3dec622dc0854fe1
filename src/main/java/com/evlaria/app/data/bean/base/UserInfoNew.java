/*
 * Groups a user page object, a follow flag, a settled flag and a message object, with getters and
 * setters only and two setters for the settled flag.
 */
package com.evlaria.app.data.bean.base;

public class UserInfoNew {

	private UserVO myPageVO;
	/**
	 * 是否已经关注
	 */
	private boolean hasfollow;
	private boolean isSettledXQ;
	public boolean isSettledXQ() {
		return isSettledXQ;
	}

	/**
	 * setSettledXQ and setIsSettledXQ both write isSettledXQ, so either name works and the last
	 * call wins.
	 */
	public void setSettledXQ(boolean isSettledXQ) {
		this.isSettledXQ = isSettledXQ;
	}

	public boolean isHasfollow() {
		return hasfollow;
	}

	/**
	 * 消息
	 */
	private NewMsg newMsg;

	
	
	
	public UserVO getMyPageVO() {
		return myPageVO;
	}

	public void setMyPageVO(UserVO myPageVO) {
		this.myPageVO = myPageVO;
	}

	public NewMsg getNewMsg() {
		return newMsg;
	}

	public void setNewMsg(NewMsg newMsg) {
		this.newMsg = newMsg;
	}

	public void setHasfollow(boolean hasfollow) {
		this.hasfollow = hasfollow;
	}
	public void setIsSettledXQ(boolean isSettledXQ) {
		this.isSettledXQ = isSettledXQ;
	}
	
	
	
	
	
}
