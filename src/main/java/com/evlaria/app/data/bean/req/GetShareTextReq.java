package com.evlaria.app.data.bean.req;

/**
 * The share texts of a kind.
 */
public class GetShareTextReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String type;

	public void setType(String type) {
		this.type = type;
		add("type", type);
	}
}
