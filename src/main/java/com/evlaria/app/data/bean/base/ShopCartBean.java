/*
 * Groups one shop's cart items with the shop itself and a select flag; only the flag is writable,
 * through setSelect, and it starts false.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * The cart items of one shop.
 */
public class ShopCartBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<CartItem> cartItems;
	private ShopVO shop;
	private boolean select;

	public List<CartItem> getCartItems() {
		return cartItems;
	}

	public ShopVO getShop() {
		return shop;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
