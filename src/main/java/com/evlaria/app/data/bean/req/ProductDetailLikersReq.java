/*
 * Paged request for the likers of a product; each setter keeps its value and passes it to add
 * under the field's name.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of the users who like a product.
 */
public class ProductDetailLikersReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String productId;
	private int size;

	public void setPage(int page) {
		this.page = page;
		// The int goes to add as a decimal string, so page 3 is sent as "3"; size works the same
		// way.
		add("page", String.valueOf(page));
	}

	public void setProductId(String productId) {
		this.productId = productId;
		add("productId", productId);
	}

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}
}
