/*
 * Retry action for WaitPayFragment's retry screen: resets paging and loads page 0 again, without
 * recording a hot spot.
 */
package com.evlaria.app.ui.fragment;

import com.evlaria.app.ui.base.OnReloadListener;

/**
 * 重新加载
 * 
 */
class WaitPayReloadListener implements OnReloadListener {
	final WaitPayFragment fragment;

	WaitPayReloadListener(WaitPayFragment waitpayfragment) {
		super();
		fragment = waitpayfragment;
	}

	@Override
	public void onReload() {
		fragment.pageIndex = 0;
		fragment.loadOrders(fragment.pageIndex,0);
	}

}
