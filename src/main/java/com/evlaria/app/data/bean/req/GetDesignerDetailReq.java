package com.evlaria.app.data.bean.req;

/**
 * The detail page of a designer.
 */
public class GetDesignerDetailReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String id;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
}
