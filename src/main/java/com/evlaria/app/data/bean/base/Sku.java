/*
 * Describes a sku with every value kept as a string, amount and price included. It has a
 * no-argument constructor and one that sets price, amount and two spec values. id, price and
 * amount can be changed later.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A sku in the shopping cart and the seller forms.
 */
public class Sku extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String amount;
	private String id;
	private String price;
	private String spec1;
	private String spec2;
	private String marketPrice;
	private String spec;

	/**
	 * Leaves every field null.
	 */
	public Sku() {
	}

	/**
	 * A spec combination; price and amount may still be unset (null).
	 */
	public Sku(String price, String amount, String spec1, String spec2) {
		this.price = price;
		this.amount = amount;
		this.spec1 = spec1;
		this.spec2 = spec2;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpec1() {
		return spec1;
	}

	public String getSpec2() {
		return spec2;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getSpec() {
		return spec;
	}
}
