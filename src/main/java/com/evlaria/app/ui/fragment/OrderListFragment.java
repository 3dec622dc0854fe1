/*
 * Lists the orders of EvlaRiaApplication.mUser in a pull-to-refresh list and pages through them
 * with loadOrderList. initView fills the adapter from the order cache and requests page 0.
 * Pull-down, retry and the order-status and login broadcasts reset to page 0, while pull-up asks
 * for the current page. A response with orders replaces or appends them and advances the shared
 * page counter. Each request future goes into pendingFutures, and those futures are cancelled
 * together with the adapter's futures when the fragment is destroyed.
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
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.CouponOrderActivity;
import com.evlaria.app.ui.adapter.OrderListAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseStatusFragment {
    PullToRefreshListView orderList;
    OrderListAdapter orderAdapter;
    View emptyView;
    /**
     * Holds each future returned by getOrderList; the shown code never removes entries, so the
     * list grows with every load.
     */
    private List<AgnettyFuture> pendingFutures = new ArrayList<AgnettyFuture>();

    private Activity activity2;

    /**
     * Next page to request; reset to 0 by pull-down, retry and both broadcasts, and incremented
     * only when a response carries orders.
     */
    int page = 0;
    private OrderListCache orderListCache;
    private IWXAPI wxApi = null;
    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        // Both actions restart from page 0, so the listed orders are replaced rather than
        // appended.
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())) {
                page = 0;
                loadOrderList(page, 0);
            }
            if("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())){
                page = 0;
                loadOrderList(page, 0);
            }
        }
    }

    @Override
    public void initView(View view) {
        activity2 = getActivity();
        wxApi = WXAPIFactory.createWXAPI(this.getActivity(), null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Without a user the login screen opens but setup continues: loadOrderList then returns at
        // once, and the login broadcast registered below reloads page 0 later.
        if(EvlaRiaApplication.mUser==null)
        {
           IntentManager.goLoginActivity(activity2);
        }
        orderList=(PullToRefreshListView) view.findViewById(R.id.xlv_id_data_list);
        orderList.setMode(Mode.BOTH);
        orderList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                orderList.setMode(Mode.BOTH);
                HeatMap.getInstance()
                        .recordHotSpot("order_data_refresh", "default");
                loadOrderList(page, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HeatMap.getInstance()
                        .recordHotSpot("order_data_refresh","default");
                // Pull-up requests the current page, which already points past the last page
                // loaded; 2000 is passed through as listType, where every other caller passes 0.
                loadOrderList(page, 2000);
            }
        });
        List<Order> orders = null;
        //取缓存数据
        if(EvlaRiaApplication.mUser!=null)
        {
            // Uses orderListCache, which only initData assigns, so initData must have run first;
            // the key joins the order-list API path, "/all/" and the user id, so each user's
            // cached orders stay apart.
            orders = orderListCache.get(EvlaRiaCst$REQUEST_API.ORDER_LIST + "/" + "all/" + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<Order>>() {
            }.getType());
        }
        orderAdapter=new OrderListAdapter(activity2,wxApi,orders);
        orderList.setAdapter(orderAdapter);

        emptyView=view.findViewById(R.id.xlv_id_data_empty);
        emptyView.setOnClickListener(null);
        TextView textEmpty = (TextView) emptyView.findViewById(R.id.text_empty_id_tip);
        textEmpty.setText(R.string.user_order_text_empty);
        textEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
        emptyView.setVisibility(View.GONE);
        loadOrderList(page, 0);
        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                page = 0;
                loadOrderList(page, 0);
            }
        });
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }

    @Override
    public void initData()
    {
        orderListCache= EvlaRiaApplication.mCacheFactory.getOrderListCache();
    }

    @Override
    public void initListener()
    {
        addContentLayout(R.layout.layout_common_xlvlist);
    }

    /**
     * Cancels the list's and the adapter's requests. pendingFutures keeps every future added across
     * calls, so earlier ones are cancelled again.
     */
    public void cancelRequests() {
        if (null == pendingFutures) {
            pendingFutures = new ArrayList<AgnettyFuture>();
        }
        if(null != orderAdapter) {
            pendingFutures.addAll(orderAdapter.getFutures());
        }
        if (ListUtil.isNotEmpty(pendingFutures)) {
            for (AgnettyFuture future : pendingFutures) {
                future.cancel();
            }
        }
    }

   /**
    * requestType is the page number: 0 replaces the orders, and any other value appends. Without a
    * logged-in user no request is made and a pull-to-refresh is completed at once.
    */
   final void loadOrderList(final int requestType, int listType) {
        if(EvlaRiaApplication.mUser==null) {
            orderList.onRefreshComplete();
            return;
        }
        // Keeping the future lets cancelRequests cancel it later.
        pendingFutures.add(EvlaRiaApplication.mEvlaRiaFuture.getOrderList(requestType, listType, EvlaRiaApplication.mUser.getUserId(), new EvlaRiaFutureListener(activity2) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // Progress replaces the list only when it holds nothing yet, so a refresh over
                // existing orders keeps them on screen.
                if (orderAdapter != null
                        && orderAdapter.getCount() == 0) {
                    showProgress();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (orderAdapter != null
                        && orderAdapter.getCount() == 0) {
                    showContent();
                }
                emptyView.setVisibility(View.GONE);
                orderList.setVisibility(View.VISIBLE);

                // Example: page 0 returning 10 orders calls setOrders and sets page to 1; the next
                // pull-up calls loadOrderList(1, 2000), appends, and sets page to 2.
                OrderList datas = (OrderList) result.getAttach();
                if (datas != null && ListUtil.isNotEmpty(datas.getOrders())) {
                    if (requestType == 0) {
                        orderAdapter.setOrders(datas.getOrders());
                    } else {
                        orderAdapter.appendOrders(datas.getOrders());
                    }
                    page++;
                } else {
                    // An empty first page clears the adapter and swaps the list for the empty
                    // view; an empty later page changes nothing and leaves page as is, so the next
                    // pull-up asks for the same page again.
                    if (requestType == 0) {
                        orderAdapter.setOrders(null);
                        orderList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Runs on every completion so the pull indicator stops whether or not orders
                // arrived.
                orderList.onRefreshComplete();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                orderList.onRefreshComplete();
                // Retry appears only over an empty list, so a failed refresh keeps loaded orders
                // visible.
                if (orderAdapter != null
                        && orderAdapter.getCount() == 0) {
                    showRetry();
                }
                // A toast follows any other exception type, and an AgnettyException unless its
                // code is 200, in 700–799, 4001 or 999; for example code 500 toasts, 750 does not.
                if(result.getException() instanceof AgnettyException){
                    AgnettyException ae = (AgnettyException) result.getException();
                    if (ae.getCode() != 200
                            && (ae.getCode() < 700
                            || ae.getCode() > 799)
                            && ae.getCode() != 4001 && ae.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                    }
                }else {
                    EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                // Unlike onException, no toast is shown; the indicator stops and retry appears
                // only over an empty list.
                super.onNetUnavaiable(result);
                orderList.onRefreshComplete();
                if (orderAdapter != null
                        && orderAdapter.getCount() == 0) {
                    showRetry();
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only CouponOrderActivity's request code; an OK result with data passes its
        // "userCoupon" list to the adapter's updateCoupons.
        if(CouponOrderActivity.PRIVILEGE_REQUEST_CODE == requestCode){
            Activity activity = getActivity();
            // 成功
            if (Activity.RESULT_OK == resultCode && null != data) {
                ArrayList userCoupons = (ArrayList) data.getSerializableExtra("userCoupon");
                orderAdapter.updateCoupons(userCoupons);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's and the adapter's outstanding futures after the base teardown.
        cancelRequests();
    }

}
