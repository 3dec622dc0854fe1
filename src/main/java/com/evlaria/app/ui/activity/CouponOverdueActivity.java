/*
 * Shows a paged list of the user's coupons that loads more when the list is pulled up from its
 * end. initViews builds a "no more" footer, finds the list and calls initdata, which binds an
 * adapter over mList and requests the first page. Every request goes through getCoupon. Its
 * listener advances mPage, replaces or extends mList, and stops further loading once a short page
 * arrives. Both the pull-up handler and the retry view request the current mPage.
 */
package com.evlaria.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.UserCouponAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券查看过期券activity
 */
public class CouponOverdueActivity extends BaseTopActivity {

	PullToRefreshListView mXlvCoupon;
	/**
	 * Holds every coupon loaded so far: page 0 replaces it with the returned list and later pages
	 * append to it.
	 */
	List<UserCoupon> mList = new ArrayList<UserCoupon>();
	UserCouponAdapter mCouponAdapter;
	/**
	 * The next page to request; it starts at 0 and rises by one on each completed response, even
	 * an empty one.
	 */
	int mPage = 0;
	/**
	 * The "no more" footer, added to the list once a page comes back short.
	 */
	View mFootView;

	/**
	 * 获得我的优惠券列表
	 * 
	 * @param page
	 * @param delayMillis
	 */
	final void getCoupon(final int page, final int delayMillis) {
		// The pull-up handler passes a delayMillis of 2000; the initial load and retry pass 0.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getCoupon(
				page,
				false,
				delayMillis,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						// The loading overlay appears only while nothing is shown yet, so loading
						// more does not cover the existing list.
						if (ListUtil.isEmpty(mList) || mCouponAdapter == null) {
							showLoading();
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						hideLoading();
						mPage++;
						List<UserCoupon> coupons = (List<UserCoupon>) result
								.getAttach();
						if (ListUtil.isNotEmpty(coupons)) {
							// A first page replaces mList. The adapter normally already exists
							// from initdata, so it is just given the new list.
							if (page == 0) {
								mList = (List<UserCoupon>) result.getAttach();
								if (mCouponAdapter == null) {
									mCouponAdapter = new UserCouponAdapter(
											CouponOverdueActivity.this, mList);
								}
								mCouponAdapter.setCoupons(coupons);
								mXlvCoupon.onRefreshComplete();
							} else {
								// Later pages are appended and the whole list is handed back to
								// the adapter.
								mList.addAll(coupons);
								mCouponAdapter.setCoupons(mList);
							}
						}
						mXlvCoupon.onRefreshComplete();
						// 不足一页时说明没有更多数据
						if (coupons == null || coupons.size() < 20) {
							mXlvCoupon.setMode(Mode.DISABLED);
							mXlvCoupon.getRefreshableView()
									.addFooterView(mFootView);
						} else {
							mXlvCoupon.getRefreshableView()
									.removeFooterView(mFootView);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						hideLoading();
						// The retry view appears only when nothing has loaded, so an earlier list
						// stays visible after a failed load-more.
						if (ListUtil.isEmpty(mList)) {
							showRetry();
						}
						mXlvCoupon.onRefreshComplete();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						hideLoading();
						if (ListUtil.isEmpty(mList)) {
							showRetry();
						}
						mXlvCoupon.onRefreshComplete();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result
									.getException();
							// The toast is skipped for codes 200, 999, 4001 and 700–799. For
							// example, 500 shows it and 750 does not. Any other exception type
							// always shows it.
							if (e.getCode() != 200
									&& (e.getCode() < 700 || e
											.getCode() > 799)
									&& e.getCode() != 4001
									&& e.getCode() != 999) {
								EvlaRiaUtil.toast(mContext,
										R.string.coupon_get_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext,
									R.string.coupon_get_failure);
						}
					}

				}));
	}

	private void initdata() {
		mCouponAdapter = new UserCouponAdapter(this, mList);
		mXlvCoupon.setAdapter(mCouponAdapter);
		mXlvCoupon
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getCoupon(mPage, 2000);
					}
				});
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				hideRetry();
				// Retry requests the same mPage, because failures leave it unchanged.
				getCoupon(mPage, 0);
			}
		});
		getCoupon(mPage, 0);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_coupons);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void initTop() {
		showTitle(R.string.coupon_overdue);
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initViews() {
		// Hides the exchange section of the shared coupon layout.
		findViewById(R.id.my_coupon_exchange_RL).setVisibility(View.GONE);

		// 列表底部"没有更多"提示View
		LayoutInflater layoutInflater = LayoutInflater
				.from(CouponOverdueActivity.this);
		mFootView = layoutInflater.inflate(
				R.layout.layout_coupon_check_overdue, null);
		// Hides the footer's own entry so that only the "no more" text shows.
		mFootView.findViewById(R.id.my_coupon_checkout_overdue).setVisibility(
				View.GONE);
		((TextView) mFootView.findViewById(R.id.id_no_more)).setText("没有更多的券了");

		mXlvCoupon = (PullToRefreshListView) findViewById(R.id.xlv_id_data_list);
		// Limits the list to pull-up loading; the pull-down handler does nothing.
		mXlvCoupon.setMode(Mode.PULL_FROM_END);
		initdata();
	}

}
