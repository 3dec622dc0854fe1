/*
 * Shows the seller's orders of one status (SHIPPED here) in a pull-to-refresh list fed by paged
 * network requests, with a clickable header row that opens the seller order search. initView
 * builds the list, adapter, header and empty view and starts loading page 0. Pull-down, retry and
 * three broadcast actions reset page to 0 and reload, while pull-up asks for the page held in
 * page. The adapter starts with no rows, since nothing is read from a cache. Each request is kept
 * in futures and cancelled in onDestroy.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderSeller;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerOrderAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 商家订单
 *
 */
public class OrderSellerListFragment extends BaseStatusFragment {

    PullToRefreshListView listView;
    /**
     * Created in initView. A non-null adapter with zero rows is what the callbacks treat as
     * nothing shown yet.
     */
    SellerOrderAdapter adapter;

    private Activity activity;
    /**
     * Each request started by loadOrders is kept here so cancelFutures can cancel it. The list is
     * created on the first request.
     */
    private List<AgnettyFuture> futures;
    View emptyView;
    
    int page = 0;

    /**
     * The status whose orders the list shows; OrderSellerFragment shows another.
     */
    String getOrderStatus() {
        return EOrderStatus.SHIPPED.toString();
    }

    /**
     * Requests one page of the status's orders (SHIPPED here), and only when a user is logged in. page holds the next
     * index to fetch and is advanced only after a page that returns orders. For example, after
     * pages 0 and 1 have loaded, page is 2; an empty reply leaves it at 2, so the next pull-up
     * asks for page 2 again.
     */
    final void loadOrders(final int pageIndex, int timeout) {
        if (EvlaRiaApplication.mUser != null) {
        	AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderSellerList(
        			pageIndex, timeout, getOrderStatus(),  new EvlaRiaFutureListener(activity) {
                // The progress screen is shown only while the adapter exists and holds no rows.
                // Later pages rely on the pull indicator.
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);

                    if ((adapter != null) && (adapter.getCount() == 0)) {
                        showProgress();
                    }
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);

                    // On the first reply for an empty list, the progress state is replaced by the
                    // content layout.
                    if ((adapter != null) && (adapter.getCount() == 0)) {
                        showContent();
                    }

                    // Each reply hides the empty view and shows the list until the checks below
                    // decide otherwise.
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    OrderSeller seller = (OrderSeller) result.getAttach();

                    // A page counts as loaded when the reply is non-null and its order list is
                    // non-empty. No count field is checked here.
                    if ((seller != null) && ListUtil.isNotEmpty(seller.getOrders())) {

                        
                        // Page 0 replaces the rows and later pages append to them.
                        if (pageIndex == 0) {
                        	adapter.setOrders(seller.getOrders());
                        } else {
                        	adapter.appendOrders(seller.getOrders());
                        }

                        // onRefreshComplete is called in both branches, so the pull indicator is
                        // dismissed whatever came back.
                        listView.onRefreshComplete();

                        page++;
                    } else {
                        // An empty first page clears the rows and shows the empty view. An empty
                        // later page keeps the rows already shown.
                        if (pageIndex == 0) {
                        	adapter.setOrders((ArrayList) null);
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        listView.onRefreshComplete();
                    }

                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);

                    listView.onRefreshComplete();

                    if ((adapter != null) && (adapter.getCount() == 0)) {
                        showRetry();
                    }

                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);

                    listView.onRefreshComplete();

                    // The retry screen appears only when the list holds no rows. Loaded rows stay
                    // on screen after a failed refresh.
                    if ((adapter != null) && (adapter.getCount() == 0)) {
                        showRetry();
                    }

                    if (result.getException() instanceof AgnettyException) {
                        AgnettyException e = (AgnettyException) result.getException();
                        // The failure is toasted unless the code is 200, in 700 to 799, 4001 or
                        // 999. For example, code 404 toasts and 720 does not. Failures that are
                        // not AgnettyException always toast.
                        if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799)
                                && e.getCode() != 4001 && e.getCode() != 999) {
                            EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                    }
                }
            });
            if (futures == null) {
                futures = new ArrayList<AgnettyFuture>();
            }
            futures.add(future);
        } else {
            // With no logged-in user nothing is requested, and the pull gesture is only ended so
            // its indicator does not stay visible.
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);

        if ((intent != null) && StringUtil.isNotBlank(intent.getAction())) {
            // 如果订单状态修改 || 用户登陆注册
            // 重新加载订单数据
            if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())
                    || "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())
                    || "com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION".equals(intent.getAction())) {

            	// Any of the three registered actions rebuilds the list from page 0 instead of
            	// appending.
            	page = 0;
            	loadOrders(page, 0);
            }
        }
    }

    @Override
    public void initView(View view) {
        activity = getActivity();

        // Without a user the login screen is opened, but the list is still set up. loadOrders then
        // only ends the refresh.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(activity);
        }

        // listView
        listView = (PullToRefreshListView) view.findViewById(R.id.xlv_id_data_list);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	page = 0;
                HeatMap.getInstance().recordHotSpot("order_data_refresh", "default");
                loadOrders(page, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HeatMap.getInstance().recordHotSpot("order_data_refresh", "default");
                // Pull-up asks for the page held in page and passes 2000 as the timeout argument,
                // while pull-down passes 0.
                loadOrders(page, 2000);
            }
        });

        // The adapter starts with no orders. The first page arrives from the loadOrders call
        // below.
        adapter = new SellerOrderAdapter(activity,null);
        listView.setAdapter(adapter);
        // BOTH enables pull-down reload and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is inflated without a parent and added to the inner ListView, so it scrolls
        // with the rows. Tapping it opens the seller order search.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_header_view, null);
        headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentManager.goSearchSellerOrderActivity(getActivity());
			}
		});
        listView.getRefreshableView().addHeaderView(headerView);
        emptyView = view.findViewById(R.id.xlv_id_data_empty);
        emptyView.setOnClickListener(null);
        TextView textView = ((TextView) emptyView.findViewById(R.id.text_empty_id_tip));
        textView.setText(R.string.user_order_text_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
        emptyView.setVisibility(View.GONE);

        // page still holds its initial 0 here, so the first request is for page 0.
        loadOrders(page, 0);

        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
            	page = 0;
                loadOrders(page, 0);
            }
        });

        // These three actions are the ones onReceiveBroadcast reacts to by reloading from page 0.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");

    }

    /**
     * There is nothing to prepare, because this list reads no cache and starts empty.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_common_xlvlist);

    }

    /**
     * 取消网络请求
     */
    public void cancelFutures() {
        // Only this fragment's own requests are cancelled. The adapter is not asked for any.
        if (futures == null) {
            futures = new ArrayList<AgnettyFuture>();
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

        // Runs after super.onDestroy, so each request still held is cancelled when the fragment
        // goes away.
        cancelFutures();
    }
}
