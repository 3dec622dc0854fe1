package com.evlaria.app.data.bean.req;

/**
 * The messages of an order (also used to ask the seller to call).
 */
public class GetLeaveMsgReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
}
