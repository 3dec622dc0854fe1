package com.evlaria.app.data.bean.req;

/**
 * The areas under an area.
 */
public class GetAreaReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String id;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
}
