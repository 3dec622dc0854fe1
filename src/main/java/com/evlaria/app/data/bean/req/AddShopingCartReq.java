package com.evlaria.app.data.bean.req;

/**
 * Adds an amount of one sku to the shopping cart.
 */
public class AddShopingCartReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int amount;
	private String skuId;

	public void setAmount(int amount) {
		this.amount = amount;
		add("amount", String.valueOf(amount));
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
		add("skuId", skuId);
	}
}
