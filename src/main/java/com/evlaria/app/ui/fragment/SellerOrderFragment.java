/*
 * Shows a paged list of the seller's paid orders, loaded through the application's future API into
 * a pull-to-refresh list. initView wires up the list, header, empty view and retry listener, then
 * starts the first load. Pull-down, retry and three registered broadcasts reset page to 0 and
 * reload, while pull-up requests the current page value. Each request's callbacks switch between
 * the progress, retry, content and empty states depending on whether the adapter is still empty,
 * and they advance page only when a non-empty batch arrives. Every started future is kept in
 * futures so that onDestroy can cancel them.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class SellerOrderFragment extends BaseStatusFragment  {

    PullToRefreshListView listView;
    /**
     * Index of the next page to request: it starts at 0 and is incremented only after a non-empty
     * batch loads, so a pull-up asks for the page after the last one loaded.
     */
    int page = 0;
    SellerOrderAdapter adapter;
    View emptyView;
    /**
     * Created lazily and filled by loadOrders with every request it starts; entries are never
     * removed.
     */
    private List<AgnettyFuture> futures;
    private Activity activity;

    /**
     * The page parameter shadows the field, so the callbacks' page == 0 checks test the requested
     * page, and the field is advanced through SellerOrderFragment.this.page. Pull-up passes 2000
     * for hide and every other caller passes 0.
     */
    final void loadOrders(final int page, int hide){
        if (EvlaRiaApplication.mUser != null) {
            AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderSellerList(page, hide, EOrderStatus.PAID.toString(),new EvlaRiaFutureListener(activity) {

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);

                    // Progress is shown only while nothing is listed, so refreshing a populated
                    // list keeps its rows visible.
                    if(adapter != null && adapter.getCount() == 0){
                        showProgress();
                    }
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);

                    // Stops the pull indicator whatever the outcome.
                    listView.onRefreshComplete();

                    if(adapter != null && adapter.getCount() == 0){
                        showRetry();
                    }

                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);

                    listView.onRefreshComplete();

                    if(adapter != null && adapter.getCount() == 0){
                        showRetry();
                    }

                    if(result.getException() instanceof AgnettyException){
                        AgnettyException e = (AgnettyException)result.getException();
                        // The failure toast is suppressed for codes 200, 700–799, 4001 and 999;
                        // for example, code 750 shows nothing while 500 shows the toast. A
                        // non-AgnettyException exception always toasts.
                        if(e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799)
                                && e.getCode() != 4001 && e.getCode() != 999) {
                            EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                    }

                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);

                    if(adapter != null && adapter.getCount() == 0) {
                        showContent();
                    }
                    // The list is shown and the empty view hidden before the result is inspected;
                    // the empty branch reverses this only for page 0.
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);


                    OrderSeller order = (OrderSeller)result.getAttach();

                    if(order != null && ListUtil.isNotEmpty(order.getOrders())){

                        // Page 0 replaces the rows, and later pages are appended.
                        if(page == 0){
                            adapter.setOrders(order.getOrders());
                        }else{
                            adapter.appendOrders(order.getOrders());
                        }

                        listView.onRefreshComplete();

                        // For example, after page 0 loads the field becomes 1, so the next pull-up
                        // requests page 1.
                        SellerOrderFragment.this.page ++;

                    }else{

                        // An empty later page leaves the rows and the page field unchanged, so the
                        // next pull-up requests the same index again.
                        if(page == 0 ){
                            adapter.setOrders(null);
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        listView.onRefreshComplete();

                    }

                }
            });
            if(futures == null){
                futures = new ArrayList<AgnettyFuture>();
            }
            futures.add(future);
        } else {
            // With no user logged in, no request is made; only the pull indicator is stopped.
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);

        if(intent != null
                && StringUtil.isNotBlank(intent.getAction())
                && ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())
                || "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())
                || "com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION".equals(intent.getAction()))){
            // Resetting to 0 makes the reload replace the list rather than append to it.
            page = 0;
            loadOrders(page,0);
        }
    }

    @Override
    public void initView(View view) {
        activity = getActivity();

        // The login screen is launched, but setup continues, and loadOrders skips the request
        // while mUser is null.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(activity);
        }

        listView = (PullToRefreshListView)view.findViewById(R.id.xlv_id_data_list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                page = 0;

                HeatMap.getInstance().recordHotSpot("order_data_refresh","default");

                loadOrders(page,0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                HeatMap.getInstance().recordHotSpot("order_data_refresh","default");

                // The page is not reset here, so this continues from the last loaded page.
                loadOrders(page,2000);
            }
        });
        // The adapter starts with null orders, so its count is 0 on the first load and onStart
        // shows progress.
        adapter = new SellerOrderAdapter(activity, null);
        listView.setAdapter(adapter);

        listView.setMode(PullToRefreshBase.Mode.BOTH);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_header_view, null);
        headerView.setOnClickListener(new View.OnClickListener() {
          @Override
            public void onClick(View view) {
                IntentManager.goSearchSellerOrderActivity(getActivity());
            }
        });
        // The header becomes a row of the inner ListView; tapping it opens the seller order
        // search.
        listView.getRefreshableView().addHeaderView(headerView);

        emptyView = view.findViewById(R.id.xlv_id_data_empty);
        emptyView.setOnClickListener(null);
        TextView textview = (TextView)emptyView.findViewById(R.id.text_empty_id_tip);
        textview.setText(R.string.user_order_text_empty);
        textview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0,0);
        emptyView.setVisibility(View.GONE);

        // This is the initial load, with page still at 0.
        loadOrders(page,0);

        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                page = 0;
                loadOrders(page,0);
            }
        });

        // These are the same three actions that onReceiveBroadcast reacts to.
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


    /**
     * Guarantees a non-null list before the loop, then cancels every tracked future; the list is
     * not cleared afterwards.
     */
    public void cancelFutures(){
        if(futures == null){
            futures = new ArrayList<AgnettyFuture>();
        }

        if(ListUtil.isNotEmpty(futures)){
            for(AgnettyFuture f: futures){
                f.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any requests still pending when the fragment is destroyed.
        cancelFutures();
    }
}
