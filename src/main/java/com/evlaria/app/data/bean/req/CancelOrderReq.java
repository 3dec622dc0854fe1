/*
 * Cancels an order: setOrderId keeps the id and hands it to add under "orderId".
 */
package com.evlaria.app.data.bean.req;

/**
 * Cancels an unpaid order.
 */
public class CancelOrderReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
}
