/*
 * Lists the signed-in user's orders with SUBMITTED status in a pull-to-refresh list, using a
 * zero-based page counter. initView seeds the adapter from the order-list cache, keyed by
 * ORDER_LIST, the status and the user id, and then requests page 0. Refresh, retry, login and the
 * order broadcast (onOrder) all reset the counter to 0 before calling getOrders. Load more calls
 * getOrders with a 2000 ms delay, and onComplete advances the counter after each non-empty page.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.Order;
import com.torbeno.android.evlaria.data.bean.base.OrderList;
import com.torbeno.android.evlaria.data.cache.OrderListCache;
import com.torbeno.android.evlaria.data.enums.EOrderStatus;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.OrderAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class WaitPaidFragment extends BaseFragment {
	
	private OrderListCache mOrderListCache;
	private OrderAdapter mOrderAdapter;
	private View mViewOrderEmpty;
	private XListView mXlvAllOrdersList;
	private Activity mAct;
	/**
	 * Zero-based index of the next page to fetch. getOrders sends this field to the request rather
	 * than its page argument, so callers set it before calling.
	 */
	private int ORDER_PAGE_NUM = 0;

	@Override
	public void preInit() {
		mOrderListCache = AustriaApplication.mCacheFactory.getOrderListCache();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_common_xlvlist);
	}

	@Override
	protected void onOrder(Intent intent) {
		super.onOrder(intent);
		ORDER_PAGE_NUM = 0;
		getOrders(ORDER_PAGE_NUM,0);
	}
	
	@Override
	public void initView(View view) {
		mAct = getActivity();
		// Without a user, this opens login but still builds the view; getOrders does nothing until
		// someone is signed in.
		if (AustriaApplication.mUser == null) {
			IntentManager.goLoginActivity(mAct);
		}
		mXlvAllOrdersList = (XListView) view.findViewById(R.id.xlv_id_data_list);
		mXlvAllOrdersList.setHeaderView(-1, mAct.getResources().getColor(R.color.common_light_gray));
		mXlvAllOrdersList.setPullRefreshEnable(true);
		mXlvAllOrdersList.setPullLoadEnable(false);
		mXlvAllOrdersList.setXListViewListener(new XListView.IXListViewListener() {		
			@Override
			public void onRefresh() {
				ORDER_PAGE_NUM = 0;
				// Both pull gestures record the same heat-map event before loading.
				HeatMap.getInstance().put("order_data_refresh", "default");
				getOrders(ORDER_PAGE_NUM,0);
			}
			
			@Override
			public void onLoadMore() {
				HeatMap.getInstance().put("order_data_refresh", "default");
				getOrders(ORDER_PAGE_NUM,2000);
			}
		});
			
		List<Order> orderList = null;
		if (AustriaApplication.mUser != null) {
			// The cached list may be null, for example when signed out or on first use; the
			// adapter is then built from null, and the page-0 request below fills it.
			orderList = (List<Order>) mOrderListCache.get(AustriaCst.REQUEST_API.ORDER_LIST+"/"+EOrderStatus.SUBMITTED.toString()+"/"+AustriaApplication.mUser.getUserId(), new TypeToken<List<Order>>(){}.getType());
		}
		mOrderAdapter = new OrderAdapter(mAct,orderList);
		mXlvAllOrdersList.setAdapter(mOrderAdapter);
		
		mViewOrderEmpty = view.findViewById(R.id.xlv_id_data_empty);
		mViewOrderEmpty.setOnClickListener(null);
		TextView tvMessageTip = (TextView)mViewOrderEmpty.findViewById(R.id.text_empty_id_tip);
		tvMessageTip.setText(R.string.user_order_text_empty);
		tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
		mViewOrderEmpty.setVisibility(View.GONE);
		ORDER_PAGE_NUM = 0;
		getOrders(ORDER_PAGE_NUM,0);
		
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				ORDER_PAGE_NUM = 0;
				getOrders(ORDER_PAGE_NUM,0);
			}
		});
	}
	
	@Override
	protected void onLogined() {
		super.onLogined();
		ORDER_PAGE_NUM = 0;
		getOrders(ORDER_PAGE_NUM,0);
	}
	
	/**
	 * The request is skipped entirely when no user is signed in, so no callback runs and the pull
	 * indicators are not stopped.
	 */
	private void getOrders(int page, int delay) {
		if (AustriaApplication.mUser != null) {
			AustriaApplication.mAustriaFuture.getOrderListByStatus(EOrderStatus.SUBMITTED.toString(), ORDER_PAGE_NUM,
					delay, AustriaApplication.mUser.getUserId(),
					new AustriaFutureListener(mAct) {

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							mXlvAllOrdersList.stopRefresh();
							mXlvAllOrdersList.stopLoadMore();
							if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
								showRetry();
							}
						}

						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
							if (mOrderAdapter == null
									|| mOrderAdapter.getCount() == 0) {
								showLoading();
							}
						}

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);

							if (mOrderAdapter == null
									|| mOrderAdapter.getCount() == 0) {
								hideLoading();
							}

							mXlvAllOrdersList.stopRefresh();
							mXlvAllOrdersList.stopLoadMore();

							mXlvAllOrdersList.setVisibility(View.VISIBLE);
							mViewOrderEmpty.setVisibility(View.GONE);

							OrderList orderList = (OrderList) result
									.getAttach();
							// A page counts as data only when its count is non-zero and its order
							// list is non-empty.
							if (orderList != null && orderList.getCount() !=0 && ListUtil.isNotEmpty(orderList.getOrders())) {
								// Page 0 replaces the list and turns on load more; later pages
								// append. The counter then increments, so after pages 0 and 1
								// succeed, load more asks for page 2.
								if (ORDER_PAGE_NUM == 0) {
									mXlvAllOrdersList.setPullLoadEnable(true);
									mOrderAdapter.refreshOrders(orderList.getOrders());
								} else {
									mOrderAdapter.addOrders(orderList.getOrders());
								}
								ORDER_PAGE_NUM++;
							} else {
								// An empty first page swaps the list for the empty view. Any empty
								// page turns load more off, and it is turned back on only by the
								// next successful page 0.
								if (ORDER_PAGE_NUM == 0) {
									mXlvAllOrdersList.setVisibility(View.GONE);
									mViewOrderEmpty.setVisibility(View.VISIBLE);
								}
								mXlvAllOrdersList.setPullLoadEnable(false);
							}
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							mXlvAllOrdersList.stopRefresh();
							mXlvAllOrdersList.stopLoadMore();

							// The retry view appears only when nothing is shown, but the failure
							// toast appears on every exception.
							if (mOrderAdapter == null
									|| mOrderAdapter.getCount() == 0) {
								showRetry();
							}

							AustriaUtil.toast(mAct,
									R.string.user_get_order_failure);
						}
					});
		}

	}
}
