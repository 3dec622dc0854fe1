package com.evlaria.app.data.bean.req;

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
