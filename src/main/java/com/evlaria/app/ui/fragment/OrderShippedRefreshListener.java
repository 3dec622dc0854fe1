/*
 * Turns pull gestures on the shipped orders list into loads. Pulling down restarts at page 0 with
 * type 0, pulling up asks for the fragment's current pageIndex with type 2000, and both record an
 * "order_data_refresh" hot spot.
 */
package com.evlaria.app.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.evlaria.app.sdk.core.anlysis.HeatMap;

/**
 * 下拉刷新监听
 * 
 */
class OrderShippedRefreshListener implements
		OnRefreshListener2<ListView> {

	final OrderShippedFragment fragment;

	OrderShippedRefreshListener(OrderShippedFragment orderfragment) {
		super();
		fragment = orderfragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		fragment.pageIndex = 0;
		// Mode is set back to BOTH on every pull-down so both gestures stay enabled.
		fragment.listView.setMode(Mode.BOTH);
		HeatMap.getInstance().recordHotSpot("order_data_refresh",
				"default");
		fragment.loadOrders(fragment.pageIndex,0);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		HeatMap.getInstance().recordHotSpot("order_data_refresh",
				"default");
		// pageIndex is not changed here; OrderShippedLoadListener advances it only when the page
		// returns orders.
		fragment.loadOrders(fragment.pageIndex,2000);
	}

}
