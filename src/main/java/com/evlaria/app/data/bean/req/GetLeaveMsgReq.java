package com.evlaria.app.data.bean.req;

public class GetLeaveMsgReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
}
