package com.evlaria.app.ui.fragment;

import com.evlaria.app.data.enums.EOrderStatus;

/**
 * 订单列表: the shipped orders waiting to be received, in the list of OrderListFragment3.
 */
public class OrderListFragment2 extends OrderListFragment3 {

	@Override
	String getOrderStatus() {
		return EOrderStatus.SHIPPED.toString();
	}
}
