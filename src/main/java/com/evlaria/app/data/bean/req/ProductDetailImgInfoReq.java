package com.evlaria.app.data.bean.req;

/**
 * The picture and text detail of a product.
 */
public class ProductDetailImgInfoReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String productId;

	public void setProductId(String productId) {
		this.productId = productId;
		add("productId", productId);
	}
}
