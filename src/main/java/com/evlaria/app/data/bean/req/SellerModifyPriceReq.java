/*
 * Request bean carrying an order id and two price strings; each setter keeps the field for its
 * getter and also passes the value to the inherited add under a parameter key.
 */
package com.evlaria.app.data.bean.req;

public class SellerModifyPriceReq extends BaseXQReq {

	private String orderId;

	private String totalLogisticsFee;

	private String totalProductPrice;

	public String getOrderId() {
		return orderId;
	}

	public String getTotalLogisticsFee() {
		return totalLogisticsFee;
	}

	public String getTotalProductPrice() {
		return totalProductPrice;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}

	public void setTotalLogisticsFee(String totalLogisticsFee) {
		this.totalLogisticsFee = totalLogisticsFee;
		// The fee is passed to add under the key logisticsPrice, not under the field name.
		add("logisticsPrice", totalLogisticsFee);
	}

	public void setTotalProductPrice(String totalProductPrice) {
		this.totalProductPrice = totalProductPrice;
		add("totalProductPrice", totalProductPrice);
	}
}
