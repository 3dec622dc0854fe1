/*
 * Applies the outcome of one seller-product page request to OnSellProductFragment. The page the
 * listener was made for decides whether results replace or extend the list, and failures offer a
 * retry only while the list is empty.
 */
package com.evlaria.app.ui.fragment;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.GoodsList;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class OnSellProductListListener extends EvlaRiaFutureListener {
	final OnSellProductFragment fragment;
	/**
	 * Captured when the request is made, unlike the hot-topic listener, which reads the fragment's
	 * counter when the response arrives.
	 */
	final int page;

	OnSellProductListListener(OnSellProductFragment fragment, Context context,
			int page) {
		super(context);
		this.fragment = fragment;
		this.page = page;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);

		fragment.showContent();
		GoodsList goodsList = (GoodsList) result.getAttach();
		// A null or empty result leaves the list and pageIndex unchanged, so the next pull-up asks
		// for the same page again.
		if (goodsList != null && ListUtil.isNotEmpty(goodsList.getContent())) {
			// Example: page 0 returns items, which replace the list, and pageIndex becomes 1. Page
			// 1 then appends after the last row.
			if (page == 0) {
				fragment.adapter
						.setItems(goodsList.getContent());
			} else {
				fragment.adapter
						.insertItems(goodsList.getContent(), fragment.adapter.getCount());
			}
			fragment.pageIndex++;
		}

		fragment.listView.onRefreshComplete();
	}

	public void onException(AgnettyResult result) {
		super.onException(result);

		fragment.showContent();

		if (fragment.adapter.getCount() == 0) {
			fragment.showRetry();
		}

		fragment.listView.onRefreshComplete();
		if (result.getException() instanceof AgnettyException) {
			AgnettyException excpetion = (AgnettyException) result
					.getException();
			// Same code filter as the hot-topic listener: no toast for 200, 700 to 799, 4001 or
			// 999.
			if (!(excpetion.getCode() == 200 || excpetion.getCode() >= 700
					&& excpetion.getCode() <= 799 || excpetion.getCode() == 4001)
					&& excpetion.getCode() != 999) {
				EvlaRiaUtil.toast(mContext, "获取商品失败");
			}
		} else {
			EvlaRiaUtil.toast(mContext, "获取商品失败");
		}
	}

	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);

		fragment.showContent();
		fragment.listView.onRefreshComplete();

		if (fragment.adapter.getCount() == 0) {
			fragment.showRetry();
		}
	}

	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}
}
