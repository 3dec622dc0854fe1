/*
 * Carries two order counts, both plain ints that default to zero and are stored without checks.
 */
package com.evlaria.app.data.bean.base;

/**
 * 查询果排状态
 */
public class OrderStatusNum {

	private int orderPaidCount;//待发货的订单数量(买家购买人数)
	private int refundSuspendingCount;//进行中的退款申请(已申请退款人数)
	/**
	 * The two counts are independent; setting one leaves the other as it was.
	 */
	public int getOrderPaidCount() {
		return orderPaidCount;
	}
	public int getRefundSuspendingCount() {
		return refundSuspendingCount;
	}
	public void setOrderPaidCount(int orderPaidCount) {
		this.orderPaidCount = orderPaidCount;
	}
	public void setRefundSuspendingCount(int refundSuspendingCount) {
		this.refundSuspendingCount = refundSuspendingCount;
	}
}
