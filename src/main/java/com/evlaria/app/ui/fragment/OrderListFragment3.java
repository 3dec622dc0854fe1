/*
 * Shows the logged-in user's orders of one status (PAID here) in a pull-to-refresh list, filling
 * it first from the order-list cache and then from paged network requests. initView reads the
 * cache that initData sets, builds the list, adapter and empty view, and starts loading page 0.
 * Pull-down, retry and the login and order-status broadcasts reset page to 0 and call loadOrders,
 * while pull-up asks for the page held in page. Each request is kept in futures so that onDestroy
 * can cancel it, together with the adapter's own requests.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderList;
import com.evlaria.app.data.cache.OrderListCache;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.OrderListAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListFragment3 extends BaseStatusFragment {

	/**
	 * Created in initView. A null adapter or a zero row count is what the callbacks treat as
	 * nothing shown yet when they choose between the progress, content and retry screens.
	 */
	OrderListAdapter adapter;

	/**
	 * Index of the next page to request. It is reset to 0 for a full reload and advanced by one
	 * only after a reply that carries orders.
	 */
	int page = 0;

	PullToRefreshListView listView;

	private Activity activity;
	/**
	 * Holds each request started by loadOrders so cancelFutures can cancel it. It is created on
	 * the first request and never shrinks.
	 */
	private List<AgnettyFuture> futures;
	/**
	 * Fetched in initData and read once in initView for the rows shown before the first reply.
	 */
	private OrderListCache orderCache;

	View emptyView;

	private IWXAPI wxApi;

	/**
	 * The status whose orders the list shows; OrderListFragment2 shows another.
	 */
	String getOrderStatus() {
		return EOrderStatus.PAID.toString();
	}

	/**
	 * Starts an asynchronous request for one page of getOrderStatus() orders for the current user,
	 * and the callbacks below update the list. A page index of 0 replaces the rows and any other
	 * index appends them. With no logged-in user it only ends the pull gesture.
	 */
	final void loadOrders(final int pageIndex, int timeout) {
		if (EvlaRiaApplication.mUser != null) {
			AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderListByStatus(
					getOrderStatus(), 
					pageIndex, timeout, EvlaRiaApplication.mUser.getUserId(),
					new EvlaRiaFutureListener(this.activity) {
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							if (OrderListFragment3.this.adapter == null
									|| OrderListFragment3.this.adapter
											.getCount() == 0) {
								// On the first reply, while nothing is shown yet, the progress
								// state is replaced by the list content.
								OrderListFragment3.this.showContent();
							}

							// 8 and 0 are View.GONE and View.VISIBLE. Each reply hides the empty
							// view and shows the list until the checks below decide otherwise.
							OrderListFragment3.this.emptyView
									.setVisibility(8);
							OrderListFragment3.this.listView
									.setVisibility(0);
							OrderList orderList = (OrderList) result
									.getAttach();
							// A page counts as loaded only when the reply is non-null, its count
							// is non-zero and its order list is non-empty.
							if (orderList != null && orderList.getCount() != 0
									&& ListUtil.isNotEmpty(orderList.getOrders())) {
								if (pageIndex == 0) {
									OrderListFragment3.this.adapter.setOrders(orderList
											.getOrders());
								} else {
									OrderListFragment3.this.adapter
											.appendOrders(orderList.getOrders());
								}
								// With pages 0 and 1 loaded, page is 2. An empty pull-up reply
								// leaves it at 2, so the next pull-up asks for page 2 again.
								OrderListFragment3.this.page++;
							} else if (pageIndex == 0) {
								// An empty first page clears the rows and swaps the list for the
								// empty view. An empty later page leaves the rows already shown.
								OrderListFragment3.this.adapter
										.setOrders((List) null);
								OrderListFragment3.this.listView
										.setVisibility(8);
								OrderListFragment3.this.emptyView
										.setVisibility(0);
							}

							// This runs on every completion, so the pull indicator is dismissed
							// whether or not orders came back.
							OrderListFragment3.this.listView
									.onRefreshComplete();
						}

						public void onException(AgnettyResult result) {
							super.onException(result);
							OrderListFragment3.this.listView
									.onRefreshComplete();
							if (OrderListFragment3.this.adapter == null
									|| OrderListFragment3.this.adapter
											.getCount() == 0) {
								// The retry screen appears only when no rows are shown. With rows
								// already loaded, a failed refresh keeps them on screen.
								OrderListFragment3.this.showRetry();
							}

							if (result.getException() instanceof AgnettyException) {
								AgnettyException exception = (AgnettyException) result
										.getException();
								// The failure is toasted unless the code is 200, in 700 to 799,
								// 4001 or 999. For example, code 500 toasts and 750 does not.
								// Failures of any other exception type always toast.
								if (exception.getCode() != 200
										&& (exception.getCode() < 700 || exception
												.getCode() > 799)
										&& exception.getCode() != 4001
										&& exception.getCode() != 999) {
									EvlaRiaUtil.toast(
											mContext,
											R.string.user_get_order_failure);
								}
							} else {
								EvlaRiaUtil.toast(
										mContext,
										R.string.user_get_order_failure);
							}

						}

						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							OrderListFragment3.this.listView
									.onRefreshComplete();
							if (OrderListFragment3.this.adapter == null
									|| OrderListFragment3.this.adapter
											.getCount() == 0) {
								OrderListFragment3.this.showRetry();
							}

						}

						public void onStart(AgnettyResult result) {
							super.onStart(result);
							if (OrderListFragment3.this.adapter == null
									|| OrderListFragment3.this.adapter
											.getCount() == 0) {
								// Full-screen progress is shown only for an empty list. Later
								// pages rely on the pull-to-refresh indicator.
								OrderListFragment3.this.showProgress();
							}

						}
					});
			if (this.futures == null) {
				this.futures = new ArrayList<AgnettyFuture>();
			}
			this.futures.add(future);
		} else {
			// No request is made, but the pull gesture must still be ended or its indicator would
			// stay visible.
			this.listView.onRefreshComplete();
		}

	}

	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);

		if ((intent != null) && StringUtil.isNotBlank(intent.getAction())) {
			// 如果订单状态修改 || 用户登陆注册
			// 重新加载订单数据
			if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
				// Both actions reload from page 0, so the list is rebuilt rather than appended to.
				this.page = 0;
				this.loadOrders(this.page, 0);
			}

			if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent
					.getAction())) {
				this.page = 0;
				this.loadOrders(this.page, 0);
			}
		}
	}

	public void initView(View view) {
		activity = getActivity();
		// The registered IWXAPI instance is handed to the adapter below, so it exists before any
		// row is built.
		this.wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
		this.wxApi
		.registerApp("YOUR_WECHAT_APP_ID");
		// Without a user the login screen is opened, but the view is still built. loadOrders then
		// only ends the refresh.
		if (EvlaRiaApplication.mUser == null) {
			IntentManager.goLoginActivity(this.activity);
		}

		this.listView = (PullToRefreshListView) view
				.findViewById(R.id.xlv_id_data_list);
		// BOTH enables pull-down reload and pull-up paging.
		this.listView.setMode(Mode.BOTH);
		this.listView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						OrderListFragment3.this.page = 0;
						// Pull-down restores both directions and starts again from page 0, passing
						// 0 as the timeout argument.
						OrderListFragment3.this.listView.setMode(Mode.BOTH);
						HeatMap.getInstance().recordHotSpot(
								"order_data_refresh", "default");
						OrderListFragment3.this.loadOrders(
								OrderListFragment3.this.page, 0);
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						HeatMap.getInstance().recordHotSpot(
								"order_data_refresh", "default");
						// Pull-up requests the page held in page and passes 2000 as the timeout
						// argument.
						OrderListFragment3.this.loadOrders(
								OrderListFragment3.this.page, 2000);
					}
				});
		// This stays null when no user is logged in, so the adapter then starts without cached
		// rows.
		Object list = null;
		if (EvlaRiaApplication.mUser != null) {
			// Reads orderCache, which is set in initData, so initData must run before initView.
			// The key has the form ORDER_LIST/status/userId.
			list = (List) this.orderCache.get(EvlaRiaCst$REQUEST_API.ORDER_LIST
					+ "/" + getOrderStatus() + "/" + EvlaRiaApplication.mUser.getUserId(),(new TypeToken<List<Order>>() {
					}).getType());
		}

		// Cached rows appear at once. The page-0 request below then replaces them through
		// setOrders if it returns orders.
		this.adapter = new OrderListAdapter(this.activity, this.wxApi,
				(List<Order>) list);
		this.listView.setAdapter(this.adapter);
		this.emptyView = view.findViewById(R.id.xlv_id_data_empty);
		this.emptyView.setOnClickListener((View.OnClickListener) null);
		TextView textView = (TextView) this.emptyView
				.findViewById(R.id.text_empty_id_tip);
		textView.setText(R.string.user_order_text_empty);
		textView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.order_empty_img, 0, 0);
		this.emptyView.setVisibility(View.GONE);
		this.page = 0;
		// This is the first load. The retry listener and broadcast actions registered after it
		// also restart from page 0.
		this.loadOrders(this.page, 0);
		this.setRetryListener(new OnReloadListener() {
			public void onReload() {
				OrderListFragment3.this.page = 0;
				OrderListFragment3.this.loadOrders(
						OrderListFragment3.this.page, 0);
			}
		});
		this.registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		this.registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
	}

	public void initData() {
		this.orderCache = EvlaRiaApplication.mCacheFactory.getOrderListCache();
	}

	public void initListener() {
		this.addContentLayout(R.layout.layout_common_xlvlist);
	}

	/**
	 * This collects the fragment's own requests and the adapter's into futures and then cancels
	 * each one.
	 */
	public void cancelFutures() {
		if (this.futures == null) {
			this.futures = new ArrayList<AgnettyFuture>();
		}

		if (this.adapter != null) {
			this.futures.addAll(this.adapter.getFutures());
		}

		if (ListUtil.isNotEmpty(this.futures)) {
			Iterator<AgnettyFuture> iterator = this.futures.iterator();

			while (iterator.hasNext()) {
				iterator.next().cancel();
			}
		}

	}

	public void onDestroy() {
		super.onDestroy();
		// This runs after super.onDestroy, so each request still held is cancelled when the
		// fragment goes away.
		this.cancelFutures();
	}
}
