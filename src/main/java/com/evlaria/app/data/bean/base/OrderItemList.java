/*
 * Wraps a list of OrderItem so that it can be handed on as one bean.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * The items of an order, handed between screens.
 */
public class OrderItemList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<OrderItem> mOrderItems;

	public List<OrderItem> getmOrderItems() {
		return mOrderItems;
	}

	/**
	 * Stores the list it is given, not a copy, so later changes to that list show through the
	 * getter.
	 */
	public void setmOrderItems(List<OrderItem> mOrderItems) {
		this.mOrderItems = mOrderItems;
	}
}
