/*
 * Shows the signed-in user's orders with status SUCCESS in a pull-to-refresh list that pages
 * forward as the user pulls up. initView first fills the adapter from the order list cache and
 * then requests page 0. OrderShippedLoadListener applies each response and advances the shared
 * pageIndex. The refresh, reload and broadcast paths all reset pageIndex to 0 and load again.
 * Every list request future is kept so that onDestroy can cancel it together with the adapter's
 * own futures.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.cache.OrderListCache;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.OrderListAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderShippedFragment extends BaseStatusFragment {
	/**
	 * WeChat API handle, created and registered in initView and handed to the adapter.
	 */
	private IWXAPI wxApi = null;
	PullToRefreshListView listView;
	OrderListAdapter adapter;
	View emptyView;

	/**
	 * 数据页索引[默认：0]
	 */
	int pageIndex = 0;

	private OrderListCache orderCache;

	private Activity activity;
	/**
	 * Futures of list requests, created lazily by loadOrders or cancelFutures. No entry is ever
	 * removed, so the list grows by one for each request.
	 */
	private List<AgnettyFuture> futures;

	@Override
	public void initView(View view) {
		activity = getActivity();
		wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		// Without a user the login screen is opened, but setup goes on so the views still exist.
		// The cache read is skipped, and loadOrders only ends the refresh while mUser is null.
		if (EvlaRiaApplication.mUser == null) {
			IntentManager.goLoginActivity(activity);
		}
		listView = (PullToRefreshListView) view
				.findViewById(R.id.xlv_id_data_list);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page;
		// OrderShippedRefreshListener handles both.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OrderShippedRefreshListener(this));
		List<Order> orders = null;
		if (EvlaRiaApplication.mUser != null) {
			// The cache key is list path, status and user id, e.g. ORDER_LIST/SUCCESS/<userId>.
			// orderCache is set in initData, so initData must run before initView.
			orders = orderCache.get(EvlaRiaCst$REQUEST_API.ORDER_LIST + "/" + EOrderStatus.SUCCESS.toString() + "/"
							+ EvlaRiaApplication.mUser.getUserId(),
					new OrderShippedTypeToken(this).getType());
		}
		// orders stays null when no user is signed in, so the adapter starts with no cached rows.
		adapter = new OrderListAdapter(activity,wxApi, orders);
		listView.setAdapter(adapter);
		emptyView = view.findViewById(R.id.xlv_id_data_empty);
		emptyView.setOnClickListener(null);
		TextView tipView = (TextView) emptyView
				.findViewById(R.id.text_empty_id_tip);
		tipView.setText(R.string.user_order_text_empty);
		tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
		// The empty view starts hidden; only a page-0 response without orders shows it.
		emptyView.setVisibility(View.GONE);
		// The first load asks for page 0 with type 0, the same request a pull-down makes.
		pageIndex = 0;
		loadOrders(pageIndex,0);
		setRetryListener(new OrderShippedReloadListener(this));

		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
	}

	/**
	 * A login or an order status change can leave the list stale, so either action restarts paging
	 * at page 0. Other actions are left to the base class.
	 */
	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
			if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION"
					.equals(intent.getAction())) {
				pageIndex = 0;
				loadOrders(pageIndex,0);
			}
			if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION"
					.equals(intent.getAction())) {
				pageIndex = 0;
				loadOrders(pageIndex,0);
			}
		}
	}

	@Override
	public void initData() {
		orderCache = EvlaRiaApplication.mCacheFactory.getOrderListCache();
	}

	@Override
	public void initListener() {
		addContentLayout(R.layout.layout_common_xlvlist);
	}
	/**
	 * 获取数据
	 * @param pageIndex
	 */
	final void loadOrders(int pageIndex,final int type) {
		// The page number is passed both to the server call and to OrderShippedLoadListener, which
		// replaces the list for page 0 and appends for any other page. type is passed through
		// unchanged: 0 for first and pull-down loads, 2000 for pull-up.
		if (EvlaRiaApplication.mUser != null) {
			if (futures == null) {
				futures = new ArrayList<AgnettyFuture>();
			}
			futures.add(EvlaRiaApplication.mEvlaRiaFuture.getOrderListByStatus(
					EOrderStatus.SUCCESS.toString(), pageIndex,type,
					EvlaRiaApplication.mUser.getUserId(),
					new OrderShippedLoadListener(this, activity, pageIndex)));
		} else {
			// With no user nothing is requested, but the pull indicator must still be told the
			// refresh ended or it keeps spinning.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Merges the adapter's futures into futures, then cancels every entry, so both the list
	 * requests and the adapter's requests are stopped.
	 */
	public void cancelFutures() {
		if (futures == null) {
			futures = new ArrayList<AgnettyFuture>();
		}
		if (adapter != null) {
			futures.addAll(adapter.getFutures());
		}
		if (ListUtil.isNotEmpty(futures)) {
			for (AgnettyFuture future : futures) {
				future.cancel();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending requests whose listeners would otherwise update this fragment's list and
		// empty view.
		cancelFutures();
	}

}
