/*
 * Holds a numeric product id and a user id for a like request, and forwards each set value to the
 * inherited add.
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 * 点赞详情
 */
@SuppressWarnings("serial")
public class ProductLikeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	protected int productId;
	private String uid;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
		// The int id is added as text, so 42 becomes "42".
		super.add("productId", productId + "");
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		// The uid is added under the key "myId", not "uid".
		super.add("myId", uid);
	}

}
