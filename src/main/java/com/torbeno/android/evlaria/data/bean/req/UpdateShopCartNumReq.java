/*
 * Holds a cart id, an item id and a new amount for a cart quantity update, all as strings, and
 * forwards each set value to the inherited add.
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 * 购物车更新商品数量
 */
@SuppressWarnings("serial")
public class UpdateShopCartNumReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String cartId;
	private String id;
	private String amount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		super.add("id", id);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
		// The amount is a string, so it is added exactly as passed, with no numeric conversion.
		super.add("amount", amount);
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
		super.add("cartId", cartId);
	}

}
