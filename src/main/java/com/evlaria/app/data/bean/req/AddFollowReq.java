/*
 * Builds a follow request on top of BaseXQReq: each setter stores the value and also adds it as a
 * request parameter under the field's own name.
 */
package com.evlaria.app.data.bean.req;

/**
 * 关注请求
 */
public class AddFollowReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String targetId;
	private String myId;
	private String myNick;
	/**
	 * Defaults to -1, but that default is never added as a parameter; "op" is sent only once setOp
	 * is called.
	 */
	private int op = -1;

	public String getMyId() {
		return myId;
	}

	public String getMyNick() {
		return myNick;
	}

	public int getOp() {
		return op;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setMyId(final String myId) {
		this.myId = myId;
		add("myId", myId);
	}

	public void setMyNick(final String myNick) {
		this.myNick = myNick;
		add("myNick", myNick);
	}

	public void setOp(final int op) {
		// op + "" turns the int into decimal text, e.g. 1 becomes "1".
		add("op", op + "");
		this.op = op;
	}

	public void setTargetId(final String targetId) {
		this.targetId = targetId;
		add("targetId", targetId);
	}

	
	
}
