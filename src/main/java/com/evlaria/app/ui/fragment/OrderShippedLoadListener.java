/*
 * Applies the outcome of one SUCCESS order list request to OrderShippedFragment, keyed by the page
 * the request was made for. The progress and retry screens appear only while the adapter is empty,
 * so a failed pull on a filled list just ends the refresh. A successful page 0 replaces the rows
 * and a later page appends them; each non-empty page advances the fragment's pageIndex.
 */
package com.evlaria.app.ui.fragment;

import android.content.Context;
import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderList;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * 获取订单列表
 * 
 */
class OrderShippedLoadListener extends
		EvlaRiaFutureListener {

	final OrderShippedFragment fragment;
	final int page;

	OrderShippedLoadListener(OrderShippedFragment orderfragment,
			Context context, int page) {
		super(context);
		fragment = orderfragment;
		this.page = page;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
			fragment.showProgress();
		}
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		fragment.listView.onRefreshComplete();
		if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
			fragment.showRetry();
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		fragment.listView.onRefreshComplete();
		if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
			fragment.showRetry();
		}
		if (result.getException() instanceof AgnettyException) {
			final AgnettyException ex = (AgnettyException) result
					.getException();
			// A toast appears unless the code is 200, 4001, 999 or within 700..799. For example,
			// 500 shows the toast and 750 does not; exceptions of any other type always show it.
			if ((ex.getCode() != 200) && ((ex.getCode() < 700)
					|| (ex.getCode() > 799)) && ex.getCode() != 4001
					&& ex.getCode() != 999)
				EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
		} else {
			EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
		}
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
			fragment.showContent();
		}
		fragment.emptyView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		OrderList orderList = (OrderList) result.getAttach();
		// An empty later page changes nothing except ending the refresh, so pageIndex stays put
		// and the next pull-up asks for the same page again.
		if (orderList == null || orderList.getCount() == 0 || ListUtil.isEmpty(orderList.getOrders())) {
			if (page == 0) {
				// On page 0 an empty reply clears the rows and swaps the list for the empty view.
				fragment.adapter.setOrders((List) null);
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (page == 0) {
				fragment.adapter.setOrders(orderList.getOrders());
			} else {
				fragment.adapter.appendOrders(orderList.getOrders());
			}
			// Increments the fragment's counter, not this.page: after page 0 returns orders
			// pageIndex goes from 0 to 1, so the next pull-up requests page 1.
			fragment.pageIndex = fragment.pageIndex+1;
		}
		
		fragment.listView.onRefreshComplete();
	}

}
