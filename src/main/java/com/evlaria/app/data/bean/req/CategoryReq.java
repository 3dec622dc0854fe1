package com.evlaria.app.data.bean.req;

/**
 * The sub categories of a category.
 */
public class CategoryReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
		add("id", String.valueOf(id));
	}
}
