/*
 * Retry action for the fragment's retry screen: resets paging and loads page 0 again, like a
 * pull-down but without recording a hot spot.
 */
package com.evlaria.app.ui.fragment;

import com.evlaria.app.ui.base.OnReloadListener;

/**
 * 重新加载
 * 
 */
class OrderShippedReloadListener implements
		OnReloadListener {
	final OrderShippedFragment fragment;

	OrderShippedReloadListener(OrderShippedFragment orderfragment) {
		super();
		fragment = orderfragment;
	}

	@Override
	public void onReload() {
		fragment.pageIndex = 0;
		fragment.loadOrders(fragment.pageIndex,0);
	}

}
