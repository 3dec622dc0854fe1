/*
 * Shows the user's refund records in a pull-to-refresh list that loads one page per request.
 * Pulling down reloads from page 0 and replaces the list. Pulling up asks for the next page and
 * appends it. The page counter advances only when a page comes back non-empty. An empty page turns
 * off pull-up until the next pull-down.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.RefundAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class OrderRefundsActivity extends BaseTopActivity{

	PullToRefreshListView mPtrlvRefundProductList;
	RefundAdapter mOrderRefundAdapter;
	
	/**
	 * The page to request next. It starts at 0, goes up by one after each non-empty page, and is
	 * set back to 0 on pull-down.
	 */
	int REFUND_ORDER_PAGE_NUM = 0;
	
	@Override
	protected void initLayout(){
		setContentView(R.layout.layout_common_xlvlist);
	}
	
	@Override
	protected void initTop(){
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.order_back_money_good_title);
	}
	
	
	@Override
	protected void initViews(){
		mPtrlvRefundProductList = (PullToRefreshListView)findViewById(R.id.xlv_id_data_list);
		
		// The adapter starts empty, so the first load shows the full-screen loading view.
		mOrderRefundAdapter = new RefundAdapter(this, null);
		
		mPtrlvRefundProductList.setAdapter(mOrderRefundAdapter);
		
		mPtrlvRefundProductList.setMode(PullToRefreshBase.Mode.BOTH);
		
		   // Set a listener to be invoked when the list should be refreshed.
		mPtrlvRefundProductList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down resets the counter and turns pull-up back on after an earlier
					// empty page turned it off.
					REFUND_ORDER_PAGE_NUM = 0;
					mPtrlvRefundProductList.setMode(PullToRefreshBase.Mode.BOTH);
					getRefunds(REFUND_ORDER_PAGE_NUM, 0);
				}
	
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-up passes 2000 as the state argument, while the first load, pull-down
					// and retry all pass 0.
					getRefunds(REFUND_ORDER_PAGE_NUM, 2000);
				}
		});
		
		showBottomLine();		
		
		getRefunds(REFUND_ORDER_PAGE_NUM, 0);
		
		// Retry asks again for the page held in the counter.
		setOnRetryListener(new OnRetryListener(){
			@Override
			public void onRetry() {
				getRefunds(REFUND_ORDER_PAGE_NUM, 0);
			}
		});
	}
	
	/**
	 * Requests one page of refunds for the current user. The page number doubles as
	 * lastRefundOrderId, and 0 means the result replaces the list instead of being appended.
	 */
	final void getRefunds(final int lastRefundOrderId, int  state){
		EvlaRiaApplication.mEvlaRiaFuture.getRefunds(EvlaRiaApplication.mUser.getUserId(), lastRefundOrderId, state, new EvlaRiaFutureListener(this){
				
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The full-screen loading view is used only while the list is empty, so a pull on
				// a list that already has rows shows only the pull indicator.
				if(mOrderRefundAdapter.getCount() == 0){
					showLoading();
				}
			}
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Checked before the adapter is filled, so this hides exactly the loading view
				// that onStart showed for an empty list.
				if(mOrderRefundAdapter.getCount() == 0){
					hideLoading();
				}
					
				List refunds = (List) result.getAttach();
				mPtrlvRefundProductList.onRefreshComplete();
				if(ListUtil.isNotEmpty(refunds)){
					if(lastRefundOrderId == 0){
						mOrderRefundAdapter.setRefundItems(refunds);
					}else{
						mOrderRefundAdapter.addRefundItems(refunds);
					}
					// Advances only on data. Example: after pages 0 and 1 load, the counter is 2,
					// and the next pull-up requests page 2.
					REFUND_ORDER_PAGE_NUM++;
				}else{
					if(lastRefundOrderId == 0){
						// An empty first page clears old rows, so a refresh with no refunds shows
						// an empty list.
						mOrderRefundAdapter.setRefundItems(null);
					}
					mPtrlvRefundProductList.onRefreshComplete();
					// Leaves only pull-down, so no further pages are requested after an empty one.
					mPtrlvRefundProductList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				mPtrlvRefundProductList.onRefreshComplete();
				if(mOrderRefundAdapter.getCount() == 0){
					// The retry view appears only when there are no rows to keep showing.
					showRetry();
				}
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				mPtrlvRefundProductList.onRefreshComplete();
				if(mOrderRefundAdapter.getCount() == 0){
					showRetry();
				}
				if(result.getException() instanceof AgnettyException){
					AgnettyException e = (AgnettyException)result.getException();
					// The same error codes as in the evaluation screen (200, 700 to 799, 4001 and
					// 999) suppress the toast, while other codes and exceptions that are not
					// AgnettyException show the load-failure message.
					if(e.getCode() == 200 || (e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001 || e.getCode() == 999){
						
					}else{
						EvlaRiaUtil.toast(mContext, R.string.order_back_money_get_failure);
					}
				}else{
					EvlaRiaUtil.toast(mContext, R.string.order_back_money_get_failure);
				}
			}
		});
	}
}
