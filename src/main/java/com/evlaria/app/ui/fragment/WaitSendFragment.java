/*
 * Shows the signed-in user's PAID orders as a paged pull-to-refresh list. initView fills an
 * OrderAdapter from OrderListCache and then asks getOrders for page 0. A pull-down, a retry, and
 * the login and order-status broadcasts restart at page 0, while a pull-up asks for ORDER_PAGE_NUM
 * with a 2000 ms delay. The listener in getOrders replaces or extends the adapter's list and
 * switches between the list and the empty view. Futures gathered in mFutures are cancelled with
 * the adapter's own in onDestroy.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import com.evlaria.app.data.enums.EOrderStatus;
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

public class WaitSendFragment extends BaseFullFragment {

    /**
     * Page to request next, starting at 0. Each onComplete raises it by one, so after page 0
     * arrives a pull-up asks for page 1.
     */
    private int ORDER_PAGE_NUM = 0;

    /**
     * Holds the futures of every getOrders call, finished ones included, so that destoryFutures
     * can cancel them.
     */
    private List<AgnettyFuture> mFutures;

    private Activity mAct;

    private OrderListCache mOrderListCache;

    // view
    private PullToRefreshListView mXlvAllOrdersList;
    private OrderAdapter mOrderAdapter;
    private View mViewOrderEmpty;

    private IWXAPI msgApi = null;

    /**
     * Creates the list if no request was ever made, adds the adapter's futures, then cancels every
     * entry without removing any.
     */
    public void destoryFutures() {
        if (mFutures == null) {
            mFutures = new ArrayList<AgnettyFuture>();
        }

        if (mOrderAdapter != null) {
            mFutures.addAll(mOrderAdapter.getFutures());
        }

        if (ListUtil.isNotEmpty(mFutures)) {
            for (AgnettyFuture future : mFutures) {
                future.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests of this fragment and of its adapter when the fragment is destroyed.
        destoryFutures();
    }

    @Override
    public void preInit() {
        // initView reads this cache to fill the adapter, so it has to be set before initView.
        mOrderListCache = EvlaRiaApplication.mCacheFactory.getOrderListCache();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_common_xlvlist);
    }

    @Override
    public void initView(View root) {// 初始化view
        mAct = getActivity();
        // The msgApi built here is passed on to OrderAdapter.
        msgApi = WXAPIFactory
                .createWXAPI(getActivity(), null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // user、user Info
        if (null == EvlaRiaApplication.mUser) {// 验证用户是否登陆
            // This only starts the login screen and setup goes on: the cache is not read and
            // getOrders sends nothing until the LOGINED broadcast reloads page 0.
            IntentManager.goLoginActivity(mAct);
        }

        // PullToRefreshListView
        mXlvAllOrdersList = (PullToRefreshListView) root.findViewById(R.id.xlv_id_data_list);
        // BOTH allows pull-down reload and pull-up paging; an empty reply later limits it to
        // PULL_FROM_START.
        mXlvAllOrdersList.setMode(PullToRefreshBase.Mode.BOTH);
        mXlvAllOrdersList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Restarts paging and turns pull-up back on after an empty page may have
                        // switched it off.
                        ORDER_PAGE_NUM = 0;
                        mXlvAllOrdersList
                                .setMode(PullToRefreshBase.Mode.BOTH);
                        HeatMap.getInstance().put(
                                "order_data_refresh",
                                "default");
                        getOrders(ORDER_PAGE_NUM, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        HeatMap.getInstance().put(
                                "order_data_refresh",
                                "default");
                        // Loads the next page with a 2000 ms delay passed to the request.
                        getOrders(ORDER_PAGE_NUM, 2000);
                    }
                });

        // 准备需要的listview的数据源
        List<Order> mOrderList = null;
        // get order list from cache
        if(EvlaRiaApplication.mUser != null) {
            // The cache key joins API path, status and user id, as in ORDER_LIST/PAID/<userId>.
            // These orders show at once while page 0 loads, and stay null without a user.
            mOrderList = mOrderListCache.get(
                    EvlaRiaCst$REQUEST_API.ORDER_LIST + "/"
                            + EOrderStatus.PAID.toString() + "/"
                            + EvlaRiaApplication.mUser.getUserId(),
                    new TypeToken<List<Order>>() {
                    }.getType());
        }
        mOrderAdapter = new OrderAdapter(mAct, msgApi,
                mOrderList);
        mXlvAllOrdersList.setAdapter(mOrderAdapter);

        // 空视图部分
        mViewOrderEmpty = root.findViewById(R.id.xlv_id_data_empty);
        mViewOrderEmpty.setOnClickListener(null);
        TextView tvMessageTip = (TextView) mViewOrderEmpty
                .findViewById(R.id.text_empty_id_tip);
        tvMessageTip.setText(R.string.user_order_text_empty);
        tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
        // Stays hidden until a page 0 reply comes back empty.
        mViewOrderEmpty.setVisibility(View.GONE);

        // 获取网络端数据
        ORDER_PAGE_NUM = 0;
        getOrders(ORDER_PAGE_NUM, 0);
        // Retry appears only when the list is empty after a failure, and it reloads page 0.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                ORDER_PAGE_NUM = 0;
                getOrders(ORDER_PAGE_NUM, 0);
            }
        });

        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            // 用户登录好了之后，要刷新order数据
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
                // Both broadcasts restart at page 0 so the list reflects the new login or order
                // status.
                ORDER_PAGE_NUM = 0;
                getOrders(ORDER_PAGE_NUM, 0);
            }

            // 订单状态变化之后，要刷新order数据
            if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())) {
                ORDER_PAGE_NUM = 0;
                getOrders(ORDER_PAGE_NUM, 0);
            }
        }
    }

    /**
     * 按状态分页获取order信息
     */
    private void getOrders(int page, int delay) {
        // Without a logged-in user no request is sent, so the list keeps whatever it shows and a
        // pull-to-refresh is completed at once.
        if(EvlaRiaApplication.mUser != null) {
            AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderListByStatus(EOrderStatus.PAID.toString(), page, delay, EvlaRiaApplication.mUser.getUserId(), new EvlaRiaFutureListener(mAct) {
                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    mXlvAllOrdersList.onRefreshComplete();
                    // Retry is shown only for an empty list, so orders already on screen stay
                    // visible.
                    if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
                        showRetry();
                    }
                }

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    // When orders are already listed the loading view is skipped, so the list
                    // stays visible during the refresh.
                    if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
                        showLoading();
                    }
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    // Loading is hidden only when it could have been shown, that is when the
                    // adapter is empty.
                    if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
                        hideLoading();
                    }
                    mViewOrderEmpty.setVisibility(View.GONE);
                    mXlvAllOrdersList.setVisibility(View.VISIBLE);
                    // Raised on every completion, whichever request it belongs to, so the next
                    // pull-up asks for the page after the last reply received.
                    ORDER_PAGE_NUM++;
                    OrderList orderList = (OrderList) result.getAttach();
                    // A null result, a zero count or an empty order list all mean there is no more
                    // data.
                    if (orderList == null || orderList.getCount() == 0 || !ListUtil.isNotEmpty(orderList.getOrders())) {
                        // On page 0 the adapter is cleared and the empty view is shown; on later
                        // pages the loaded orders remain.
                        if (page == 0) {
                            mOrderAdapter.refreshOrders(null);
                            mXlvAllOrdersList.setVisibility(View.GONE);
                            mViewOrderEmpty.setVisibility(View.VISIBLE);
                        }
                        mXlvAllOrdersList.onRefreshComplete();
                        // Turns off pull-up after the last page until a pull-down sets BOTH again.
                        mXlvAllOrdersList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {// 更新或添加
                        if (page == 0) {
                            // Page 0 replaces the list and later pages append to it.
                            mOrderAdapter.refreshOrders(orderList.getOrders());
                        } else {
                            mOrderAdapter.addOrders(orderList.getOrders());
                        }
                        mXlvAllOrdersList.onRefreshComplete();
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    // The pull indicator is closed on failure as well.
                    mXlvAllOrdersList.onRefreshComplete();
                    if (mOrderAdapter == null || mOrderAdapter.getCount() == 0) {
                        showRetry();
                    }
                    if (result.getException() instanceof AgnettyException) {
                        AgnettyException ae = ((AgnettyException) result.getException());
                        // Codes 200, 4001 and 999 and the range 700 to 799 show no toast, so 404
                        // shows one and 720 does not. Any other exception type always shows one.
                        if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799) && ae.getCode() != 4001
                                && ae.getCode() != 999) {
                            EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                    }
                }
            });
            if (mFutures == null) {
                mFutures = new ArrayList<AgnettyFuture>();
            }
            // Recorded so that destoryFutures cancels it on destroy.
            mFutures.add(future);
        } else {
            mXlvAllOrdersList.onRefreshComplete();
        }
    }
}
