package com.evlaria.app.data.bean.req;

public class DelFollowReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;
	
	// 用户id
	private String myId;
	
	// 对象id
	private String targetId;
	
	/**
	 * @return the myId
	 */
	public String getMyId() {
		return myId;
	}
	/**
	 * @return the targetId
	 */
	public String getTargetId() {
		return targetId;
	}
	/**
	 * @param myId the myId to set
	 */
	public void setMyId(String myId) {
		// The keys myId and targetId match the field names, so renaming either string changes the
		// request.
		this.myId = myId;
		add("myId", myId);
	}
	/**
	 * @param targetId the targetId to set
	 */
	public void setTargetId(String targetId) {
		this.targetId = targetId;
		add("targetId", targetId);
	}
}
