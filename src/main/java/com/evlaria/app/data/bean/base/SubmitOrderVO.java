/*
 * Names the orders one payment covers, as a list of order id strings, plus a payFrom string; both
 * have setters and start null.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

/**
 * The orders a payment was for.
 */
public class SubmitOrderVO extends BaseBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> orderIds;
	private String payFrom;

	public ArrayList<String> getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(ArrayList<String> orderIds) {
		this.orderIds = orderIds;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}
}
