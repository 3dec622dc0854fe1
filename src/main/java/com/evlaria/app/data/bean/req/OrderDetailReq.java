/*
 * Request for one order; setId keeps the id and passes it to add under the name "id".
 */
package com.evlaria.app.data.bean.req;

/**
 * One order.
 */
public class OrderDetailReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String id;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
}
