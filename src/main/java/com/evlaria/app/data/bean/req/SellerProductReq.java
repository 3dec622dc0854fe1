/*
 * Request bean with one id, which its setter also passes to add under the key id.
 */
package com.evlaria.app.data.bean.req;

public class SellerProductReq extends BaseXQReq {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
}
