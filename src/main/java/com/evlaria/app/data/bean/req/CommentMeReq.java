package com.evlaria.app.data.bean.req;

/**
 * One page of the comments or likes sent to the user.
 */
public class CommentMeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private int type;

	public int getPage() {
		return page;
	}

	public int getType() {
		return type;
	}
}
