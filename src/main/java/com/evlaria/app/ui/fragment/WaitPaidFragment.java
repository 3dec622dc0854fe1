/*
 * Lists the user's orders in SUBMITTED status in a pull-to-refresh list whose pages are numbered
 * from 0. initView creates a WeChat API handle for OrderAdapter, seeds the adapter from the order
 * cache, loads page 0 and registers the login and order-status broadcasts. getOrders sends each
 * request, keeps its future in mFutures so that onDestroy can cancel it together with the
 * adapter's futures, and tags it with mReloadSeq. As a result, a completed reply changes the list
 * only if no page 0 load has started since that request. A page 0 reply replaces the rows, a later
 * page appends, and an empty reply turns off pull-up.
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

/**
 * 待支付的Fragment
 */
public class WaitPaidFragment extends BaseFullFragment {

    /**
     * Read once in initView to give the adapter rows before the first reply.
     */
    private OrderListCache mOrderListCache;
    private PullToRefreshListView mXlvAllOrdersList;
    private View mViewOrderEmpty;
    /**
     * Activity captured in initView and used by the adapter, the request listeners and the login
     * redirect.
     */
    private Activity mAct;
    private OrderAdapter             mOrderAdapter;
    /**
     * Futures of all requests sent by getOrders; entries are only added, and destoryFutures
     * cancels the lot.
     */
    private List<AgnettyFuture>     mFutures;
    /** Bumped on each page 0 load so that older requests are ignored */
    private int                     mReloadSeq = 0;

    @Override
    public void onDestroy(){
    	super.onDestroy();
    	destoryFutures();
    }
    
    /**
     * Creates the list if no request was ever sent, adds the adapter's own futures and cancels
     * each one; it depends on mOrderAdapter, which initView creates.
     */
    public void destoryFutures() {
		if(mFutures == null){
			mFutures = new ArrayList<AgnettyFuture>();
		}
		mFutures.addAll(mOrderAdapter.getFutures());
		if(ListUtil.isNotEmpty(mFutures)){
			for(AgnettyFuture f : mFutures){
				f.cancel();
			}
		}
	}
    
    @Override
    public void preInit() {
        mOrderListCache = EvlaRiaApplication.mCacheFactory.getOrderListCache();
        
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_common_xlvlist);
    }

    /**
     * WeChat API handle, created and registered in initView and handed to OrderAdapter.
     */
    private IWXAPI msgApi = null;
    @Override
    public void initView(View view) {
    	mAct = getActivity();
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        
        // A signed-out user is sent to login, but setup still runs, so the list and empty view
        // exist; getOrders then only ends the refresh.
        if(EvlaRiaApplication.mUser == null) {
        	IntentManager.goLoginActivity(mAct);
        } 
        mXlvAllOrdersList = (PullToRefreshListView) view.findViewById(R.id.xlv_id_data_list);
        mXlvAllOrdersList.setMode(Mode.BOTH);
        mXlvAllOrdersList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 and sets BOTH again, undoing the PULL_FROM_START
                // set by an empty reply.
                ORDER_PAGE_NUM = 0;
                mXlvAllOrdersList.setMode(Mode.BOTH);
                // Both pull directions record the same HeatMap entry.
                HeatMap.getInstance().put("order_data_refresh", "default");
                getOrders(ORDER_PAGE_NUM,0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HeatMap.getInstance().put("order_data_refresh", "default");
                getOrders(ORDER_PAGE_NUM, REQUEST_DELAY);
            }
        });
        // Cache key is ORDER_LIST/SUBMITTED/userId; when signed out the adapter starts with null,
        // and when cached rows exist onStart skips the loading view.
        List<Order> orderList = null;
        if(EvlaRiaApplication.mUser != null){
        	orderList = mOrderListCache.get(EvlaRiaCst$REQUEST_API.ORDER_LIST
                    + "/" + EOrderStatus.SUBMITTED.toString() + "/" + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<Order>>() {}.getType());
        }
        
        mOrderAdapter = new OrderAdapter(mAct,msgApi,orderList);
        mXlvAllOrdersList.setAdapter(mOrderAdapter);
        

        mViewOrderEmpty = view.findViewById(R.id.xlv_id_data_empty);
        mViewOrderEmpty.setOnClickListener(null);
        TextView tvMessageTip = (TextView) mViewOrderEmpty.findViewById(R.id.text_empty_id_tip);
        tvMessageTip.setText(R.string.user_order_text_empty);
        tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
        mViewOrderEmpty.setVisibility(View.GONE);

        ORDER_PAGE_NUM = 0;
        // First load: page 0 with no delay, which also bumps the reload sequence.
        getOrders(ORDER_PAGE_NUM,0);
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
            	ORDER_PAGE_NUM = 0;
            	getOrders(ORDER_PAGE_NUM,0);
            }
        });
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
    }
    
    private static final int REQUEST_DELAY = 2 * 1000;
    /**
     * Next page to request: reset to 0 for fresh loads and incremented once by each reply that
     * passes the sequence check.
     */
    private int ORDER_PAGE_NUM = 0;

    private void getOrders(final int page,int delay) {
    	if(EvlaRiaApplication.mUser != null){
    		if(mFutures == null){
    			mFutures = new ArrayList<AgnettyFuture>();
    		}
    		// Only page 0 loads start a new sequence. For example, a pull-up sent at sequence 3 is
    		// still pending when pull-down bumps the sequence to 4; the late pull-up reply sees 3
    		// != 4 and returns without appending or moving the counter.
    		if(page == 0){
    			mReloadSeq++;
    		}
    		final int reloadSeq = mReloadSeq;
    		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getOrderListByStatus(
    				EOrderStatus.SUBMITTED.toString(),page,delay,EvlaRiaApplication.mUser.getUserId(),
                new EvlaRiaFutureListener(mAct) {

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        mXlvAllOrdersList.onRefreshComplete();
                        if(mOrderAdapter == null || mOrderAdapter.getCount() == 0){
                        	showRetry();
                        }
                    }
                    
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        if(mOrderAdapter == null || mOrderAdapter.getCount() == 0){
                        	showLoading();
                        }
                    }
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The loading view is cleared before the sequence check, so even a stale
                        // reply takes it down.
                        if(mOrderAdapter == null || mOrderAdapter.getCount() == 0){
                        	hideLoading();
                        }
                        if(reloadSeq != mReloadSeq){
                        	return;
                        }
                        mXlvAllOrdersList.setVisibility(View.VISIBLE);
            			mViewOrderEmpty.setVisibility(View.GONE);
        				// The counter advances before the emptiness check, so an empty reply moves
        				// it on too; the following pull-down resets it to 0.
        				ORDER_PAGE_NUM++;
                        OrderList orderList = (OrderList) result.getAttach();
                        // Empty means a null result, a count of 0 or an empty order list. On page
                        // 0 the list is swapped for the empty view; on later pages the rows
                        // already shown stay.
                        if(orderList == null || orderList.getCount() == 0 || !ListUtil.isNotEmpty(orderList.getOrders())) {
                            if(page == 0){
                            	mXlvAllOrdersList.setVisibility(View.GONE);
                            	mViewOrderEmpty.setVisibility(View.VISIBLE);
                            }
                            mXlvAllOrdersList.onRefreshComplete();
                            // Pull-up stays off until a pull-down sets BOTH again.
                            mXlvAllOrdersList.setMode(Mode.PULL_FROM_START);
                        } else {
                        	if(page == 0){
                        		mOrderAdapter.refreshOrders(orderList.getOrders());
                        	}else{
                        		mOrderAdapter.addOrders(orderList.getOrders());
                        	}
                        	mXlvAllOrdersList.onRefreshComplete();

                        }

                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // Failures are not checked against the sequence, so a stale failure still
                        // ends the refresh and can show retry when the adapter is empty.
                        super.onException(result);
                        mXlvAllOrdersList.onRefreshComplete();
                        if(mOrderAdapter == null || mOrderAdapter.getCount() == 0){
                        	showRetry();
                        }
                        
                        if(result.getException() instanceof AgnettyException){
                            AgnettyException e = (AgnettyException)result.getException();
                            // codes 200, 700-799, 4001 and 999 get no toast
                            if (e.getCode() != 200 
                            		&& (e.getCode() < 700 || e.getCode() > 799)
                            		&& e.getCode() != 4001
                            		&& e.getCode() != 999) {
                            	EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                            }
                        }else{
                            EvlaRiaUtil.toast(mContext, R.string.user_get_order_failure);
                        }
                    }
                });
    		// Kept so onDestroy can cancel it; the future is added even after the request has
    		// finished.
    		mFutures.add(future);
    	}else{
    		// Signed out: no request is sent, and the pull indicator is just released.
    		mXlvAllOrdersList.onRefreshComplete();
    	}
    }

    @Override
    protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
			// Both broadcasts restart at page 0, which also drops any replies still pending from
			// earlier loads.
			if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
				ORDER_PAGE_NUM = 0;
				getOrders(ORDER_PAGE_NUM,0);
			}
			if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())) {
				ORDER_PAGE_NUM = 0;
				getOrders(ORDER_PAGE_NUM,0);
			}
		}
	}
}
