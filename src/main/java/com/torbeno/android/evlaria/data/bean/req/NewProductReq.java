/*
 * Holds a product id and a type, both as strings. Each setter records the value in its field and
 * passes it to the inherited add under a key matching the field name.
 */
package com.torbeno.android.evlaria.data.bean.req;

@SuppressWarnings("serial")
public class NewProductReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;
	private String productId;
	private String type;
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
		super.add("productId", productId);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		super.add("type", type);
	}
}
