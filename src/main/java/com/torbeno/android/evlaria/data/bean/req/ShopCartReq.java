/*
 * Holds the user id for a shopping-cart list request and passes it to the inherited add under
 * "userId".
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 *  购物车列表
 */
public class ShopCartReq extends BaseXQReq {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.add("userId", userId);
	}

}
