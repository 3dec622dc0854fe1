/*
 * Order states, each with a Chinese display label returned by getShowStr.
 */
package com.torbeno.android.evlaria.data.enums;

public enum EOrderStatus {

	SUBMITTED("未付款"), // 订单已提交等待付款

	PAID("待发货"), // 订单已付款等待发货

	SHIPPED("已发货"), // 订单已发货等待收货

	SUCCESS("交易成功"), // 已收货

	CLOSED("交易关闭"), // 超时未付款订单关闭

	REFUNDING("退款申请中"), // 退款中

	/**
	 * CANCELLED has the same label as CLOSED, so the two can only be told apart by the constant,
	 * not by the label.
	 */
	CANCELLED("交易关闭"); // 订单关闭

	private String showStr;

	private EOrderStatus(String showStr) {
		this.showStr = showStr;
	}

	public String getShowStr() {
		return showStr;
	}

	/**
	 * Enum constants are shared, so this changes the label for every reader in the process.
	 */
	public void setShowStr(String showStr) {
		this.showStr = showStr;
	}

}
