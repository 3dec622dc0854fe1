/*
 * Request bean with an amount, a cart id and an id, all strings; each setter passes its value to
 * add unchanged.
 */
package com.evlaria.app.data.bean.req;

public class UpdateShopCartNumReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String amount;

	private String cartId;

	private String id;

	public String getAmount() {
		return amount;
	}

	public String getCartId() {
		return cartId;
	}

	public String getId() {
		return id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
		// The amount is a string, so nothing here checks that it is numeric or positive.
		add("amount", amount);
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
		add("cartId", cartId);
	}

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

}
