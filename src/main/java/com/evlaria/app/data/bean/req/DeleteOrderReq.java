package com.evlaria.app.data.bean.req;

/**
 * Deletes a closed order from the list.
 */
public class DeleteOrderReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
}
