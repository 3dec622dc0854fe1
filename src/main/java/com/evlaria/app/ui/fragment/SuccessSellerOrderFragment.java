/*
 * Shows the seller's successful orders in a pull-to-refresh list by passing EOrderStatus.SUCCESS
 * to the same seller order request used elsewhere. loadOrders treats its refresh argument as a
 * page number: page 0 replaces the adapter rows, later pages append, and pageIndex grows by one
 * for each non-empty page. Pull-down, retry and the three registered broadcast actions reset to
 * page 0, and pull-up requests the current page with a 2000 ms delay. Every started request is
 * kept in futures, and onDestroy cancels them through cancelFutures.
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

public class SuccessSellerOrderFragment extends BaseStatusFragment {

	PullToRefreshListView listView;
	SellerOrderAdapter adapter;
	View emptyView;
	private Activity activity;
	int pageIndex = 0;
	/**
	 * Collects every future started by loadOrders. Entries are never removed, so it also holds
	 * finished requests until the fragment is destroyed.
	 */
	private List<AgnettyFuture> futures = new ArrayList<AgnettyFuture>();
	
	final void loadOrders(int refresh,int delayMillis){
        if(EvlaRiaApplication.mUser != null){
            AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderSellerList(refresh,delayMillis,EOrderStatus.SUCCESS.toString(),new EvlaRiaFutureListener(activity){
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    // Progress, and retry below, cover the screen only while the adapter is empty,
                    // so a failing later page keeps the rows already shown.
                    if (adapter != null && adapter.getCount() == 0) 
                    	showProgress();
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    if (adapter != null && adapter.getCount() == 0) 
                    	showContent();
                    // The empty view is hidden on every completion and is shown again only when
                    // page 0 comes back empty.
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    OrderSeller orderSeller = (OrderSeller)result.getAttach();
                    if(orderSeller != null && ListUtil.isNotEmpty(orderSeller.getOrders())){
                        if(refresh == 0){
                            adapter.setOrders(orderSeller.getOrders());
                        }else{
                            adapter.appendOrders(orderSeller.getOrders());
                        }
                        listView.onRefreshComplete();

                        // Example: page 0 sets the rows and pageIndex becomes 1. The next pull-up
                        // requests page 1, appends it and moves pageIndex to 2.
                        pageIndex = pageIndex + 1;
                    }else{
                        // An empty later page leaves the rows and pageIndex as they are, so the
                        // next pull-up asks for the same page again.
                        if(refresh == 0){
                            adapter.setOrders((ArrayList) null);
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        listView.onRefreshComplete();
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    listView.onRefreshComplete();
                    if (adapter != null && adapter.getCount() == 0) 
                    	showRetry();
                    if(result.getException() instanceof AgnettyException){
                        AgnettyException ae = (AgnettyException)result.getException();
                        // Codes 200, 700 to 799, 4001 and 999 skip the toast. A code such as 404,
                        // or any exception that is not an AgnettyException, shows it.
                        if(ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
                                && ae.getCode() != 4001 && ae.getCode() != 999){
                            EvlaRiaUtil.toast(mContext,R.string.user_get_order_failure);
                        }
                    }else{
                        EvlaRiaUtil.toast(mContext,R.string.user_get_order_failure);
                    }                   
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    listView.onRefreshComplete();
                    if (adapter != null && adapter.getCount() == 0) 
                    	showRetry();
                }
            });
            // The future returned by the request is stored so that onDestroy can cancel it.
            futures.add(future);
        } else {
            // With no user, the pull gesture is still ended here, so the refresh indicator does
            // not stay on screen.
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
		if (intent != null
                && StringUtil.isNotBlank(intent.getAction())
                && ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION"
                .equals(intent.getAction())
                || "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION"
                .equals(intent.getAction()) || "com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION"
                .equals(intent.getAction()))) {
            // Any of the three actions registered in initView resets paging to 0 and reloads;
            // other actions are ignored.
            pageIndex = 0;
            loadOrders(pageIndex,0);

        }
    }

    @Override
    public void initView(View view) {
        activity = getActivity();
        // Without a user, the login screen is opened but the view is still set up. loadOrders
        // skips the request until a later login broadcast reloads.
        if(EvlaRiaApplication.mUser == null){
            IntentManager.goLoginActivity(activity);
        }

        // 获取组件
        listView = (PullToRefreshListView)view.findViewById(R.id.xlv_id_data_list);
        // 设置事件
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 so that the response replaces the rows.
                pageIndex = 0;
                HeatMap.getInstance().recordHotSpot("order_data_refresh", "default");
                loadOrders(pageIndex,0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HeatMap.getInstance().recordHotSpot("order_data_refresh", "default");
                // Pull-up passes the current pageIndex, so its response is appended, and 2000 is
                // passed as the request's delay.
                loadOrders(pageIndex,2000);
            }
        });

        // 设置数据
        adapter = new SellerOrderAdapter(activity,null);
        listView.setAdapter(adapter);
        listView.setMode(Mode.BOTH);

        // 头部搜索框
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_header_view, null);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goSearchSellerOrderActivity(getActivity());
            }
        });
        listView.getRefreshableView().addHeaderView(headerView);

        // 初始化
        emptyView = view.findViewById(R.id.xlv_id_data_empty);
        // A null listener still marks the view clickable, so taps on the empty view are consumed
        // there.
        emptyView.setOnClickListener(null);
        TextView tv = (TextView) emptyView.findViewById(R.id.text_empty_id_tip);
        tv.setText(R.string.user_order_text_empty);
        tv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.order_empty_img,0,0);
        emptyView.setVisibility(View.GONE);

        // 获取数据
        loadOrders(pageIndex,0);

        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                pageIndex = 0;
                loadOrders(pageIndex,0);
            }
        });

        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");
    
    }

    /**
	 * 取消 Future
	 */
	public void cancelFutures() {
		// Cancels every stored future, finished or not. A null list is first replaced by an empty
		// one, so the loop then does nothing.
		if (futures == null) {
			futures = new ArrayList<AgnettyFuture>();
		}
		if (ListUtil.isNotEmpty(futures)){
			for (AgnettyFuture future : futures) {
				future.cancel();
			}
		}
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
		// Cancels every request this fragment started, including any still running.
		cancelFutures();
    }

}
