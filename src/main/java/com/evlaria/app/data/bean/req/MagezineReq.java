/*
 * Asks for one magazine: setId keeps the id for getId and adds it under "id".
 */
package com.evlaria.app.data.bean.req;

/**
 * One magazine.
 */
public class MagezineReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
}
