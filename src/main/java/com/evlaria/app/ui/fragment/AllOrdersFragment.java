/*
 * Shows the signed-in user's full order list in a pull-to-refresh list, first from the order cache
 * and then page by page from the order-list request. Pulling down, tapping retry, or receiving an
 * order-status or login broadcast all reset the page counter to 0 and reload. Pulling up requests
 * the next page. A page-0 load bumps a reload sequence so that results from older requests are
 * dropped when they complete. Futures from this fragment and its adapter are cancelled in
 * onDestroy.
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
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderList;
import com.evlaria.app.data.cache.OrderListCache;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.OrderAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单数据
 */
public class AllOrdersFragment extends BaseFullFragment {
    
    private Activity            mAct;
    /**
     * Next page number to request; it is reset to 0 before every full reload and advanced only by
     * a completed request whose sequence is still current, so after the first page-0 load it is 1
     * and a pull-up asks for page 1.
     */
    private int                 ORDER_PAGE_NUM       = 0;
    private PullToRefreshListView mXlvAllOrdersList;
    
    /** 订单列表Adapter */
    private OrderAdapter        mOrderAdapter;
    private OrderListCache      mOrderListCache;
    /** Future列表(销毁页面时取消) */
    private List<AgnettyFuture> mFutures = new ArrayList<AgnettyFuture>();
    /** Bumped on each page 0 load so that older requests are ignored */
    private int                 mReloadSeq           = 0;
    
    private IWXAPI msgApi = null;
    
    /** 空状态view */
    private View                mViewOrderEmpty;
    
    /**
     * Merges the adapter's futures into this fragment's list and cancels every future in it; a
     * null list is replaced first so the merge cannot fail.
     */
    public void destoryFutures() {
        if (null == mFutures) {
            mFutures = new ArrayList<AgnettyFuture>();
        }
        
        if (null != mOrderAdapter) {
            mFutures.addAll(mOrderAdapter.getFutures());
        }
        
        if (null != mFutures && ListUtil.isNotEmpty(mFutures)) {
            for (AgnettyFuture future : mFutures) {
                future.cancel();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理Futures
        destoryFutures();
    }
    
    @Override
    public void preInit() {
        // The cache is fetched here because initView reads it to fill the list before any network
        // result arrives.
        mOrderListCache = EvlaRiaApplication.mCacheFactory.getOrderListCache();
    }
    
    @Override
    public void initLayout() {
        setContentView(R.layout.layout_common_xlvlist);
    }
    
    @Override
    public void initView(View convertView) {
        mAct = getActivity();
        
        // The WeChat API object is registered with the app before being handed to the adapter,
        // which receives it at construction.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        
        // 判断是否登陆
        if (EvlaRiaApplication.mUser == null) {
            // Opening the login screen does not stop the rest of setup; without a user, getOrders
            // only ends the refresh, and the login broadcast registered below reloads page 0
            // afterwards.
            IntentManager.goLoginActivity(mAct);
        }
        
        mXlvAllOrdersList = (PullToRefreshListView) convertView.findViewById(R.id.xlv_id_data_list);
        // BOTH enables pull-down and pull-up; a load that returns no orders narrows this to
        // pull-down only, and pull-down restores it.
        mXlvAllOrdersList.setMode(Mode.BOTH);
        mXlvAllOrdersList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ORDER_PAGE_NUM = 0;
                mXlvAllOrdersList.setMode(Mode.BOTH);
                HeatMap.getInstance().put("order_data_refresh", "default");
                getOrders(ORDER_PAGE_NUM, 0);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HeatMap.getInstance().put("order_data_refresh", "default");
                // Pull-up requests the page after the last completed load and passes a delay of
                // 2000, where the other callers pass 0.
                getOrders(ORDER_PAGE_NUM, 2000);
            }
        });
        
        List<Order> orderList = null;
        if (EvlaRiaApplication.mUser != null) {
            // Cached orders are keyed by the order-list API path plus "/all/" and the user id;
            // without a user the adapter starts with a null list.
            orderList = mOrderListCache.get(EvlaRiaCst$REQUEST_API.ORDER_LIST + "/all" + "/"
                    + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<Order>>() {
            }.getType());
        }
        mOrderAdapter = new OrderAdapter(mAct, msgApi, orderList);
        mXlvAllOrdersList.setAdapter(mOrderAdapter);
        // 数据为空引导布局
        mViewOrderEmpty = convertView.findViewById(R.id.xlv_id_data_empty);
        // Clearing the click listener keeps taps on the empty-state view from triggering anything.
        mViewOrderEmpty.setOnClickListener(null);
        TextView tvMessageTip = (TextView) mViewOrderEmpty.findViewById(R.id.text_empty_id_tip);
        tvMessageTip.setText(R.string.user_order_text_empty);
        tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
        // Hidden until a page-0 load returns no orders.
        mViewOrderEmpty.setVisibility(View.GONE);
        // 获取订单列表数据
        getOrders(ORDER_PAGE_NUM, 0);
        
        // Retry always restarts from page 0, discarding any pagination progress.
        setOnRetryListener(new OnRetryListener() {
            
            @Override
            public void onRetry() {
                ORDER_PAGE_NUM = 0;
                getOrders(ORDER_PAGE_NUM, 0);
            }
        });
        // 注册广播消息
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }
    
    /**
     * Both broadcast actions trigger the same page-0 reload; other actions are only passed to the
     * superclass.
     */
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (null != intent && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())) {
                ORDER_PAGE_NUM = 0;
                getOrders(ORDER_PAGE_NUM, 0);
            }
            
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
                ORDER_PAGE_NUM = 0;
                getOrders(ORDER_PAGE_NUM, 0);
            }
            
        }
    }
    
    /**
     * 获取订单数据
     */
    private void getOrders(final int page, int delay) {
        // 判断是否登陆
        if (EvlaRiaApplication.mUser != null) {
            // Only a page-0 load advances the sequence, so a reload invalidates every request
            // still in flight, including pending pull-ups.
            if (page == 0) {
                mReloadSeq++;
            }
            // Captured per request for comparison on completion; for example, a page-2 request
            // taken at sequence 3, followed by a pull-down that raises the sequence to 4, is
            // ignored when it finishes, so stale orders are never appended.
            final int reloadSeq = mReloadSeq;
            AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderList(page, delay, EvlaRiaApplication.mUser.getUserId(),
                    new EvlaRiaFutureListener(mAct) {
                        
                        /**
                         * onNetUnavaiable 未连接网络调用方法
                         * {@inheritDoc}
                         */
                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            mXlvAllOrdersList.onRefreshComplete();
                            // The retry view replaces the list only when nothing is shown; if
                            // orders are already visible they stay on screen.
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
                        
                        /**
                         * 当加载结束调用方法
                         * {@inheritDoc}
                         */
                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            
                            // Loading is hidden before the sequence check so that a discarded,
                            // stale response still clears the loading indicator it may have shown.
                            if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
                                hideLoading();
                            }
                            
                            if (reloadSeq != mReloadSeq) {
                                return;
                            }
                            
                            // Incremented on every current completed request, even an empty one, so it
                            // counts finished loads; the captured page, not this field, decides
                            // whether results replace or extend the list.
                            ORDER_PAGE_NUM++;
                            
                            mViewOrderEmpty.setVisibility(View.GONE);
                            mXlvAllOrdersList.setVisibility(View.VISIBLE);
                            // The parsed OrderList arrives as the result attachment; a null
                            // attachment is treated the same as an empty list.
                            OrderList orderList = (OrderList) result.getAttach();
                            if (orderList != null && ListUtil.isNotEmpty(orderList.getOrders())) {
                                // The page captured at request time, not ORDER_PAGE_NUM, chooses
                                // between replacing and appending.
                                if (page == 0) {
                                    mOrderAdapter.refreshOrders(orderList.getOrders());
                                }
                                else {
                                    mOrderAdapter.addOrders(orderList.getOrders());
                                }
                                mXlvAllOrdersList.onRefreshComplete();
                            }
                            else {
                                // An empty page 0 clears the adapter and swaps the list for the
                                // empty-state view, while an empty later page leaves the shown
                                // orders in place.
                                if (page == 0) {
                                    mOrderAdapter.refreshOrders(null);
                                    mXlvAllOrdersList.setVisibility(View.GONE);
                                    mViewOrderEmpty.setVisibility(View.VISIBLE);
                                }
                                mXlvAllOrdersList.onRefreshComplete();
                                // No more orders to load, so pull-up is disabled until the next
                                // pull-down.
                                mXlvAllOrdersList.setMode(Mode.PULL_FROM_START);
                            }
                        }
                        
                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            mXlvAllOrdersList.onRefreshComplete();
                            if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
                                showRetry();
                            }
                            
                            // Exceptions of other types always show the failure toast.
                            if (result.getException() instanceof AgnettyException) {
                                AgnettyException e = (AgnettyException) result.getException();
                                // An AgnettyException shows the toast unless its code is 200,
                                // 4001, 999 or in the range 700 to 799; for example, code 500
                                // shows it and 750 does not.
                                if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799)
                                        && e.getCode() != 4001 && e.getCode() != 999) {
                                    EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                                }
                            }
                            else {
                                EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                            }
                        }
                    });
            // Kept so that destoryFutures can cancel it when the fragment is destroyed.
            mFutures.add(future);
        } else {
            // Without a user no request is sent, and the refresh gesture is still ended so the
            // list does not stay in its refreshing state.
            mXlvAllOrdersList.onRefreshComplete();
        }
    }
}
