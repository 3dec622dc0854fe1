/*
 * Lists the signed-in user's PAID orders in a pull-to-refresh list, showing any cached list for
 * that status and user at once and then requesting pages from the server through getOrders. Every
 * entry point except pull load-more sets ORDER_PAGE_NUM to 0 first, so the reply replaces the
 * rows; load-more replies are appended. Network and other failures stop the pull indicators and
 * show the retry view only when no rows are shown.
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

public class WaitSendFragment extends BaseFragment {

	/**
	 * Next page to request; reset to 0 by refresh, retry, login, onOrder and view setup, and
	 * raised by one for each completed reply that held orders.
	 */
	private int ORDER_PAGE_NUM = 0;

	private Activity mAct;
	private XListView mXlvAllOrdersList;
	private View mViewOrderEmpty;

	private OrderAdapter mOrderAdapter;
	private OrderListCache mOrderListCache;

	@Override
	public void preInit() {
		mOrderListCache = AustriaApplication.mCacheFactory.getOrderListCache();
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_common_xlvlist);
	}
	
	@Override
	protected void onOrder(Intent intent) {
		super.onOrder(intent);
		ORDER_PAGE_NUM = 0;
		getOrders(ORDER_PAGE_NUM, 0);
	}

	@Override
	public void initView(View v) {
		mAct = getActivity();
		
		if (AustriaApplication.mUser == null) {
			IntentManager.goLoginActivity(mAct);
		}
		
		mXlvAllOrdersList = (XListView) v
				.findViewById(R.id.xlv_id_data_list);
		mXlvAllOrdersList.setHeaderView(-1, mAct.getResources().getColor(R.color.common_light_gray));
		
		mXlvAllOrdersList.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only by a first page that holds orders.
		mXlvAllOrdersList.setPullLoadEnable(false);
		mXlvAllOrdersList
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						ORDER_PAGE_NUM = 0;
						HeatMap.getInstance().put("order_data_refresh",
								"default");
						getOrders(ORDER_PAGE_NUM, 0);
					}

					@Override
					public void onLoadMore() {
						// Both pull gestures record the same HeatMap event; load-more differs by
						// keeping the page counter and passing a 2000 delay.
						HeatMap.getInstance().put("order_data_refresh",
								"default");
						getOrders(ORDER_PAGE_NUM,
								2000);
					}
				});

		List<Order> orders = null;
		if (AustriaApplication.mUser != null) {
			// Cache key is the order list API path, the PAID status and the user id joined by
			// slashes, so the list can show rows before any reply arrives.
			orders = mOrderListCache.get(AustriaCst.REQUEST_API.ORDER_LIST
					+ "/" + EOrderStatus.PAID.toString()
					+ "/" + AustriaApplication.mUser.getUserId(),
					new TypeToken<List<Order>>() {
			}.getType());
		}
		mOrderAdapter = new OrderAdapter(mAct, orders);
		mXlvAllOrdersList.setAdapter(mOrderAdapter);
		
		
		mViewOrderEmpty = v
				.findViewById(R.id.xlv_id_data_empty);
		mViewOrderEmpty.setOnClickListener(null);
		TextView tvMessageTip = (TextView) mViewOrderEmpty.findViewById(R.id.text_empty_id_tip);
		tvMessageTip.setText(R.string.user_order_text_empty);
		tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
		mViewOrderEmpty.setVisibility(View.GONE);
		
		ORDER_PAGE_NUM = 0;
		getOrders(ORDER_PAGE_NUM, 0);
		
		setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetry() {
				ORDER_PAGE_NUM = 0;
				getOrders(ORDER_PAGE_NUM, 0);
			}
		});
	}
	
	@Override
	protected void onLogined() {
		super.onLogined();
		
		ORDER_PAGE_NUM = 0;
		getOrders(ORDER_PAGE_NUM, 0);
	}

	private void getOrders(int page, int delay) {
		if (AustriaApplication.mUser != null) {
    		// Saved so onComplete can drop a reply once the counter has moved on; for example, a
    		// pending page 3 load-more is ignored if a refresh has since finished and set the
    		// counter to 1.
    		final int requestedPage = ORDER_PAGE_NUM;
    		AustriaApplication.mAustriaFuture.getOrderListByStatus(EOrderStatus.PAID.toString(), 
    				ORDER_PAGE_NUM, delay, AustriaApplication.mUser.getUserId(),
    		new AustriaFutureListener(mAct) {

    			@Override
    			public void onNetUnavaiable(AgnettyResult result) {
    				super.onNetUnavaiable(result);

    				mXlvAllOrdersList.stopRefresh();
    				mXlvAllOrdersList.stopLoadMore();

    				// Only an empty list falls back to the retry view; rows from the cache or
    				// earlier pages stay on screen.
    				if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
    					showRetry();
    				}
    			}

    			@Override
    			public void onStart(AgnettyResult result) {
    				super.onStart(result);

    				if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
    					showLoading();
    				}
    			}

    			@Override
    			public void onComplete(AgnettyResult result) {
    				super.onComplete(result);

    				// A reply for a page other than the next expected one, such as a load-more
    				// overtaken by a refresh, is ignored.
    				if (requestedPage != ORDER_PAGE_NUM) {
    					return;
    				}

    				// The loading view was shown in onStart only for an empty list, so it is
    				// hidden under the same test.
    				if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
    					hideLoading();
    				}

    				mXlvAllOrdersList.stopRefresh();
    				mXlvAllOrdersList.stopLoadMore();

    				mViewOrderEmpty.setVisibility(View.GONE);
    				mXlvAllOrdersList.setVisibility(View.VISIBLE);

    				OrderList orderList = (OrderList) result.getAttach();
    				if (orderList == null || orderList.getCount() == 0
    						|| !ListUtil.isNotEmpty(orderList.getOrders())) {
    					// An empty reply on page 0 clears old rows and swaps the list for the
    					// empty view; on later pages the rows stay and only load-more is turned
    					// off.
    					if (ORDER_PAGE_NUM == 0) {
    						mOrderAdapter.refreshOrders(null);
    						mXlvAllOrdersList.setVisibility(View.GONE);
    						mViewOrderEmpty.setVisibility(View.VISIBLE);
    					}
    					mXlvAllOrdersList.setPullLoadEnable(false);
    				} else {
    					if (ORDER_PAGE_NUM == 0) {
    						mXlvAllOrdersList.setPullLoadEnable(true);
    						mOrderAdapter.refreshOrders(orderList.getOrders());
    					} else {
    						mOrderAdapter.addOrders(orderList.getOrders());
    					}
    					
    					// Advances only on a non-empty reply: a refresh returning orders sets the
    					// counter to 1, and the next load-more asks for page 1.
    					ORDER_PAGE_NUM++;
    				}
    			}

    			@Override
    			public void onException(AgnettyResult result) {
    				super.onException(result);

    				mXlvAllOrdersList.stopRefresh();
    				mXlvAllOrdersList.stopLoadMore();

    				// The toast is shown on every exception, while the retry view appears only
    				// when nothing is listed.
    				if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
    					showRetry();
    				}

    				AustriaUtil.toast(mAct, R.string.user_get_order_failure);
    			}

    		});
		}
	}
	
}
