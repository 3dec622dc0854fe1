/*
 * Shows the logged-in seller's orders in a pull-to-refresh list with paging, an empty view and a
 * search header. loadOrders takes a page number as its refresh argument: page 0 replaces the
 * adapter contents, any later page appends, and pageIndex advances by one after each non-empty
 * page. Pull-down, the retry listener and the three registered broadcast actions all reset
 * pageIndex to 0 and reload. Pull-up asks for the current pageIndex with a 2000 ms delay. Progress
 * and retry states appear only while the adapter is empty, so a failed later page keeps the rows
 * already loaded.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderSeller;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerOrderAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;

public class SellerOrderListFragment extends BaseStatusFragment {

    PullToRefreshListView listView;
    View emptyView;
    SellerOrderAdapter adapter;
    private Activity activity;
    int pageIndex = 0;

    final void loadOrders(int refresh, int delayMillis) {
        // Without a logged-in user, no request is made and none of the callbacks run.
        if (EvlaRiaApplication.mUser != null) {
            // The third argument is an empty string here. The success-order fragment passes
            // EOrderStatus.SUCCESS in the same place.
            EvlaRiaApplication.mEvlaRiaFuture.getOrderSellerList(refresh, delayMillis, "", new EvlaRiaFutureListener(activity) {

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    if (adapter != null && adapter.getCount() == 0) {
                        showProgress();
                    }
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    if (adapter != null && adapter.getCount() == 0) {
                        showContent();
                    }
                    // The list is made visible again on every completion, so an empty view left by
                    // an earlier empty first page is cleared before new data is applied.
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    OrderSeller orderSeller = (OrderSeller) result.getAttach();
                    if (orderSeller != null && ListUtil.isNotEmpty(orderSeller.getOrders())) {
                        if (refresh == 0) {
                            adapter.setOrders(orderSeller.getOrders());
                        } else {
                            adapter.appendOrders(orderSeller.getOrders());
                        }
                        listView.onRefreshComplete();
                        // Example: the first load uses page 0 and sets the rows, leaving pageIndex
                        // at 1. A pull-up then requests page 1, appends it and moves pageIndex to
                        // 2.
                        pageIndex = pageIndex + 1;
                    } else {
                        // An empty later page keeps the existing rows and pageIndex, so the next
                        // pull-up asks for the same page again. Only an empty page 0 clears the
                        // adapter and swaps in the empty view.
                        if (refresh == 0) {
                            adapter.setOrders((ArrayList)null);
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        listView.onRefreshComplete();
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    // The pull gesture is ended on failure too; otherwise the refresh indicator
                    // would stay visible.
                    listView.onRefreshComplete();
                    if (adapter != null && adapter.getCount() == 0) {
                        showRetry();
                    }
                    if (result.getException() instanceof AgnettyException) {
                        AgnettyException ae = (AgnettyException) result.getException();
                        // Codes 200, 700 to 799, 4001 and 999 fail without the order toast. Any
                        // other code, such as 500, shows it, and so does a non-Agnetty exception.
                        if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
                                && ae.getCode() != 4001 && ae.getCode() != 999) {
                            EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                    }
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    listView.onRefreshComplete();
                    if (adapter != null && adapter.getCount() == 0) {
                        showRetry();
                    }
                }
            });
        }
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
		// Any of the three actions registered in initView reloads from page 0; other actions are
		// ignored.
		if (intent != null
				&& StringUtil.isNotBlank(intent.getAction())
				&& ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent
						.getAction())
						|| "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent
								.getAction()) || "com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION"
						.equals(intent.getAction()))) {
			pageIndex = 0;
			loadOrders(pageIndex, 0);

		}
    }

    @Override
    public void initView(View view) {
        activity = getActivity();
        // The view is still built after the login screen is opened. loadOrders makes no request
        // until a user exists, and a later login broadcast triggers the load.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(activity);
        }

        // 头部搜索框
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_header_view, null);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goSearchSellerOrderActivity(getActivity());
            }
        });


        listView = (PullToRefreshListView) view.findViewById(R.id.xlv_id_data_list);
        // Mode.BOTH enables both pull directions, and pull-down re-applies it before reloading.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                listView.setMode(Mode.BOTH);
                HeatMap.getInstance().recordHotSpot("order_data_refresh", "default");
                loadOrders(pageIndex, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HeatMap.getInstance().recordHotSpot("order_data_refresh", "default");
                // Pull-up passes the current pageIndex, not 0, so the response is appended. The
                // 2000 ms value is passed as the request's delay.
                loadOrders(pageIndex, 2000);
            }
        });

        adapter = new SellerOrderAdapter(activity, null);
        listView.setAdapter(adapter);
        listView.setMode(Mode.BOTH);
        listView.getRefreshableView().addHeaderView(headerView);

        emptyView = view.findViewById(R.id.xlv_id_data_empty);
        // A null listener still marks the view clickable, so taps on the empty view are consumed
        // there.
        emptyView.setOnClickListener(null);
        TextView tv = (TextView) emptyView.findViewById(R.id.text_empty_id_tip);
        tv.setText(R.string.user_order_text_empty);
        tv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.order_empty_img,0,0);
        emptyView.setVisibility(View.GONE);

        // 获取数据
        loadOrders(pageIndex, 0);

        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                pageIndex = 0;
                loadOrders(pageIndex, 0);
            }
        });
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");
       
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_common_xlvlist);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
