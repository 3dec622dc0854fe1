/*
 * Lists the signed-in user's SUBMITTED orders with paging and lets the user pay several selected
 * orders at once. Loading follows the same path as the shipped list: cached rows first, then page
 * 0, with WaitPayLoadListener applying results and advancing pageIndex. The pay-together button
 * goes through WaitPayClickListener and WaitPayPayWaysListener, which store the opened
 * PayAgainDialog in payAgainDialog. onActivityResult later passes coupons chosen in
 * CouponOrderActivity to the adapter, and to that dialog while it is showing.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.evlaria.app.ui.activity.CouponOrderActivity;
import com.evlaria.app.ui.adapter.OrderListAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.dialog.PayAgainDialog;

import java.util.ArrayList;
import java.util.List;

public class WaitPayFragment extends BaseStatusFragment {
	PullToRefreshListView listView;
	OrderListAdapter adapter;
	View emptyView;
	/**
	 * Holds the pay-together button. It is hidden when page 0 has no orders and shown after any
	 * other completed load.
	 */
	LinearLayout payTogetherContainer;

	/**
	 * 数据页索引[默认：0]
	 */
	int pageIndex = 0;

	private OrderListCache orderCache;

	private Activity activity;
	private List<AgnettyFuture> futures;
	/**
	 * Package-visible so WaitPayPayWaysListener can pass it to PayAgainDialog.
	 */
	IWXAPI wxApi = null;
	/**
	 * Null until WaitPayPayWaysListener opens a dialog; each successful pay-way fetch replaces the
	 * earlier one.
	 */
	PayAgainDialog payAgainDialog;

	@Override
	public void initView(View view) {
		activity = getActivity();
		wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		if (EvlaRiaApplication.mUser == null) {
			IntentManager.goLoginActivity(activity);
		}
		listView = (PullToRefreshListView) view
				.findViewById(R.id.xlv_id_data_list);
		payTogetherContainer = (LinearLayout) view
				.findViewById(R.id.order_list_id_pay_together_container);
		View payTogether = view.findViewById(R.id.order_list_id_pay_together);
		// The click listener reads the adapter's selected orders, so it depends on the adapter
		// created below.
		payTogether.setOnClickListener(new WaitPayClickListener(this));
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new WaitPayRefreshListener(this));
		List<Order> orders = null;
		if (EvlaRiaApplication.mUser != null) {
			// Same key layout as the shipped list but with SUBMITTED, so the two lists keep
			// separate cache entries. orderCache comes from initData, which must already have run.
			orders = orderCache.get(EvlaRiaCst$REQUEST_API.ORDER_LIST + "/" + EOrderStatus.SUBMITTED.toString() + "/"
							+ EvlaRiaApplication.mUser.getUserId(),
					new WaitPayTypeToken(this).getType());
		}
		adapter = new OrderListAdapter(activity,wxApi, orders);
		listView.setAdapter(adapter);
		
		// Only this list sets a status filter on the adapter, marking its rows as SUBMITTED
		// orders.
		adapter.setStatusFilter(EOrderStatus.SUBMITTED.toString());
		emptyView = view.findViewById(R.id.xlv_id_data_empty);
		emptyView.setOnClickListener(null);
		TextView tipView = (TextView) emptyView
				.findViewById(R.id.text_empty_id_tip);
		tipView.setText(R.string.user_order_text_empty);
		tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
		emptyView.setVisibility(View.GONE);
		pageIndex = 0;
		// The first load asks for page 0 with type 0, the same request a pull-down makes.
		loadOrders(pageIndex,0);
		setRetryListener(new WaitPayReloadListener(this));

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
		addContentLayout(R.layout.fragment_wait_pay);
	}

	/**
	 * 获取数据
	 * 
	 * @param pageIndex
	 */
	final void loadOrders(int pageIndex,final int type) {
		// The page number goes both to the server call and to WaitPayLoadListener, which replaces
		// the rows for page 0 and appends for any other page. type is passed through unchanged: 0
		// for first and pull-down loads, 2000 for pull-up.
		if (EvlaRiaApplication.mUser != null) {
			if (futures == null) {
				futures = new ArrayList<AgnettyFuture>();
			}
			futures.add(EvlaRiaApplication.mEvlaRiaFuture.getOrderListByStatus(
					EOrderStatus.SUBMITTED.toString(), pageIndex,type,
					EvlaRiaApplication.mUser.getUserId(),
					new WaitPayLoadListener(this, activity, pageIndex)));
		} else {
			// With no user nothing is requested, but the pull indicator must still be told the
			// refresh ended.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Merges the adapter's futures into futures and cancels every entry. It reads adapter
	 * directly, so initView must have run first.
	 */
	public void cancelFutures() {
		if (futures == null) {
			futures = new ArrayList<AgnettyFuture>();
		}
		futures.addAll(adapter.getFutures());
		if (ListUtil.isNotEmpty(futures)) {
			for (AgnettyFuture future : futures) {
				future.cancel();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only PRIVILEGE_REQUEST_CODE is handled; other request codes pass through the switch
		// untouched.
		switch (requestCode) {
		case CouponOrderActivity.PRIVILEGE_REQUEST_CODE:
			if (CouponOrderActivity.PRIVILEGE_REQUEST_CODE == requestCode) {
				// Coupons are applied only on RESULT_OK with an intent, so a cancelled coupon
				// screen leaves the current selection.
				if (getActivity().RESULT_OK == resultCode && intent != null) {
					ArrayList coupons = (ArrayList) intent
							.getSerializableExtra("userCoupon");

					// The same list goes to the adapter and to an open payment dialog, so both
					// show the chosen coupons.
					adapter.updateCoupons(coupons);
					if (payAgainDialog != null && payAgainDialog.isShowing()) {
						payAgainDialog.showCoupons(coupons);
					}
					
				}
			}
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending requests whose listeners would otherwise update this fragment's views.
		cancelFutures();
	}
}
