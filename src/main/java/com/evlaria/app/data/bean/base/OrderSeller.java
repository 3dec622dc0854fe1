/*
 * Holds a list of SellerOrder entries with two separate counts, total and count.
 */
package com.evlaria.app.data.bean.base;

import java.util.ArrayList;

public class OrderSeller {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither count is tied to the size of orders, which stays null until set.
	 */
	private int total;
	private int count;
	private ArrayList<SellerOrder> orders;
	
	public int getCount() {
		return count;
	}
	public ArrayList<SellerOrder> getOrders() {
		return orders;
	}
	public int getTotal() {
		return total;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setOrders(ArrayList<SellerOrder> orders) {
		this.orders = orders;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
