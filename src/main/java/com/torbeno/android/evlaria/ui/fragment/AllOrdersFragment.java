/*
 * Lists the signed-in user's orders page by page in a pull-to-refresh list, starting from orders
 * cached under the order API path and the user id. A page-zero request replaces the list. It is
 * sent on first view, pull to refresh, retry, order events and login. Later pages append.
 * ORDER_PAGE_NUM is the shared cursor: every fresh load resets it to zero, and it advances by one
 * only when a page returns orders. An empty first page swaps the list for an empty-state view.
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

public class AllOrdersFragment extends BaseFragment {

    private View mViewOrderEmpty;

    private OrderListCache mOrderListCache;

    /**
     * Next page to request; it counts only pages that came back with orders.
     */
    private int ORDER_PAGE_NUM = 0;

    private Activity mAct;

    private XListView mXlvAllOrdersList;
    private OrderAdapter mOrderAdapter;

    @Override
    public void preInit() {
	mOrderListCache = AustriaApplication.mCacheFactory.getOrderListCache();
    }

    @Override
    public void initLayout() {
	setContentView(R.layout.layout_common_xlvlist);
    }

    @Override
    public void initView(View view) {
	mAct = getActivity();
	// Without a user the login screen is opened but setup still runs. The cache lookup is skipped,
	// and getOrders sends nothing until a user exists.
	if (AustriaApplication.mUser == null) {
	    IntentManager.goLoginActivity(mAct);
	}

	mXlvAllOrdersList = (XListView) view.findViewById(R.id.xlv_id_data_list);
	mXlvAllOrdersList.setHeaderView(-1, mAct.getResources().getColor(R.color.common_light_gray));
	mXlvAllOrdersList.setPullRefreshEnable(true);
	// Load-more stays off until a first page returns orders.
	mXlvAllOrdersList.setPullLoadEnable(false);
	mXlvAllOrdersList.setXListViewListener(new XListView.IXListViewListener() {

	    @Override
	    public void onRefresh() {
		ORDER_PAGE_NUM = 0;
		HeatMap.getInstance().put("order_data_refresh", "default");
		getOrders(ORDER_PAGE_NUM, 0);
	    }

	    @Override
	    public void onLoadMore() {
		HeatMap.getInstance().put("order_data_refresh", "default");
		// Load-more passes a cache time of 2000, while every page-zero load passes 0.
		getOrders(ORDER_PAGE_NUM, 2000);
	    }
	});

	List<Order> orderList = null;
	if (AustriaApplication.mUser != null) {
	    // The key joins the order-list API path, "/all/" and the user id, so each user's cached
	    // orders are kept separate.
	    orderList = mOrderListCache.get(AustriaCst.REQUEST_API.ORDER_LIST + "/all/"
		    + AustriaApplication.mUser.getUserId(), new TypeToken<List<Order>>() {
		    }.getType());
	}
	mOrderAdapter = new OrderAdapter(mAct, orderList);
	mXlvAllOrdersList.setAdapter(mOrderAdapter);

	mViewOrderEmpty = view.findViewById(R.id.xlv_id_data_empty);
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
    protected void onOrder(Intent intent) {
	super.onOrder(intent);
	ORDER_PAGE_NUM = 0;
	getOrders(ORDER_PAGE_NUM, 0);
    }

    @Override
    protected void onLogined() {
	super.onLogined();
	ORDER_PAGE_NUM = 0;
	getOrders(ORDER_PAGE_NUM, 0);
    }

    private void getOrders(int page, int cacheTime) {
	if (AustriaApplication.mUser != null) {
	    AustriaApplication.mAustriaFuture.getOrderList(ORDER_PAGE_NUM, cacheTime,
		    AustriaApplication.mUser.getUserId(), new AustriaFutureListener(mAct) {

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
		    super.onNetUnavaiable(result);
		    mXlvAllOrdersList.stopRefresh();
		    mXlvAllOrdersList.stopLoadMore();
		    // The retry and loading views appear only while the adapter has no rows, so a refresh
		    // over existing orders keeps them on screen.
		    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
			showRetry();
		    }
		}

		@Override
		public void onStart(AgnettyResult result) {
		    super.onStart(result);
		    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
			showLoading();
		    }
		}

		@Override
		public void onComplete(AgnettyResult result) {
		    super.onComplete(result);
		    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
			hideLoading();
		    }
		    mXlvAllOrdersList.stopRefresh();
		    mXlvAllOrdersList.stopLoadMore();
		    // The list is made visible first; the empty view returns below only when page zero has
		    // no orders.
		    mViewOrderEmpty.setVisibility(View.GONE);
		    mXlvAllOrdersList.setVisibility(View.VISIBLE);
		    OrderList orderList = (OrderList) result.getAttach();
		    // A page counts as empty if the response is null, its count is zero, or it carries no
		    // orders.
		    if (orderList == null || orderList.getCount() == 0 || !ListUtil.isNotEmpty(orderList.getOrders())) {// 没有更多订单
			// A first load that returns nothing clears the adapter, hides the list and shows the
			// empty view. If page 3 returns nothing, the rows already shown stay and only
			// load-more is switched off.
			if (ORDER_PAGE_NUM == 0) {
			    mOrderAdapter.refreshOrders(null);
			    mXlvAllOrdersList.setVisibility(View.GONE);
			    mViewOrderEmpty.setVisibility(View.VISIBLE);
			}
			mXlvAllOrdersList.setPullLoadEnable(false);
		    } else {
			// Example: a refresh returns 10 orders, which replace the rows, enable load-more and
			// move the cursor from 0 to 1. The next load-more then asks for page 1 and appends its
			// orders.
			if (ORDER_PAGE_NUM == 0) {
			    mXlvAllOrdersList.setPullLoadEnable(true);
			    mOrderAdapter.refreshOrders(orderList.getOrders());
			} else {
			    mOrderAdapter.addOrders(orderList.getOrders());
			}
			ORDER_PAGE_NUM++;
		    }
		}

		@Override
		public void onException(AgnettyResult result) {
		    super.onException(result);
		    mXlvAllOrdersList.stopRefresh();
		    mXlvAllOrdersList.stopLoadMore();
		    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
			showRetry();
		    }
		    // The failure toast is shown whatever the list currently holds.
		    AustriaUtil.toast(mAct, R.string.user_get_order_failure);
		}
	    });
	}
    }
}
