/*
 * Carries an order id and logistics details for a delivery confirmation. Each setter keeps its
 * value in the private field its getter returns and passes it to add under a key that matches the
 * field name exactly.
 */
package com.evlaria.app.data.bean.req;

public class ConfirmDeliveryReq extends BaseXQReq {
	private String logisticsChar;
	private String logisticsCompanyName;
	private String logisticsOrderNo;
	private String orderId;

	public String getLogisticsChar() {
		return logisticsChar;
	}

	public String getLogisticsCompanyName() {
		return logisticsCompanyName;
	}

	public String getLogisticsOrderNo() {
		return logisticsOrderNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setLogisticsChar(String logisticsChar) {
		this.logisticsChar = logisticsChar;
		add("logisticsChar",logisticsChar);
	}

	public void setLogisticsCompanyName(String logisticsCompanyName) {
		this.logisticsCompanyName = logisticsCompanyName;
		add("logisticsCompanyName",logisticsCompanyName);
	}

	public void setLogisticsOrderNo(String logisticsOrderNo) {
		this.logisticsOrderNo = logisticsOrderNo;
		add("logisticsOrderNo",logisticsOrderNo);
	}

	/**
	 * Setter order does not matter here, since each call touches only its own field and key.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId",orderId);
	}
}
