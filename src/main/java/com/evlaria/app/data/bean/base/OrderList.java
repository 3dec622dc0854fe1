/*
 * Holds one page of orders and a count that nothing here ties to the size of that list.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of orders with their count.
 */
public class OrderList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int count;
	private List<Order> orders;

	public int getCount() {
		return count;
	}

	public List<Order> getOrders() {
		return orders;
	}
}
