/*
 * Paged list of users who liked the item named by the "productId" extra. Pull-down reloads from
 * page 0, pull-up asks for the next page, and retry repeats the current page. getMoreLikers and
 * its callbacks share PAGE_NUM: a page 0 result replaces the adapter's data, later pages append,
 * and the counter advances only when a page returns items. Whether the list is empty decides
 * between a full-screen loading or retry view and a quiet refresh.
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
import com.evlaria.app.ui.adapter.LikerListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class PostMoreLikeActivity  extends BaseTopActivity {
	
	PullToRefreshListView mXlvLikers;
	
	LikerListAdapter mProductMoreLikerAdapter;
	
	/**
	 * Next page to request, starting at 0; pull-down resets it and each non-empty result adds one.
	 */
	int PAGE_NUM = 0;
	/**
	 * Number of likers requested per page.
	 */
	private int PAGE_SIZE = 20;
	private String mProductId;
	
	@Override
	protected void initLayout() {
		 setContentView(R.layout.layout_common_xlvlist);
	}

	@Override
	protected void initTop() {
		showTitle("喜欢的人");
		showLeft(R.drawable.common_back_arrow);
		
	}

	@Override
	protected void initViews() {
		mProductId = getIntent().getStringExtra("productId");
		mXlvLikers = (PullToRefreshListView)findViewById(R.id.xlv_id_data_list);
		
		// Starts with no data, so getCount is 0 and the first request shows full-screen loading.
		mProductMoreLikerAdapter = new LikerListAdapter(this, null);
        // BOTH turns on pull-down and pull-up, which map to the two callbacks below.
        mXlvLikers.setMode(PullToRefreshBase.Mode.BOTH);
        mXlvLikers.setAdapter(mProductMoreLikerAdapter);
        mXlvLikers.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before the request so onComplete takes the PAGE_NUM == 0 branch and
				// replaces the list.
				PAGE_NUM = 0;
                getMoreLikers(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// PAGE_NUM is left as is, so this requests the page after the last one received.
				getMoreLikers(2000);
			}
        });
        
        setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry keeps PAGE_NUM, so it repeats the page that failed.
				getMoreLikers(0);
			}
		});
        
        // First load, made when the views are set up.
        getMoreLikers(0);
	}
	
	
	/**
	 * 获取更多喜欢的人
	 * 
	 * @param refreshState
	 */
	final void getMoreLikers(int refreshState) {
		// Sends the product ID, page, page size and refreshState; the callbacks below run when the
		// request finishes.
		EvlaRiaApplication.mEvlaRiaFuture.favorTaShuoList(mProductId, PAGE_NUM, PAGE_SIZE, refreshState,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						// Full-screen loading appears only while the list is empty; otherwise only
						// the pull indicator shows.
						if (mProductMoreLikerAdapter.getCount() == 0) {
							showLoading();
						}
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						if (mProductMoreLikerAdapter.getCount() == 0) {
							hideLoading();
						}
						List likerList = (List) result.getAttach();
						if (ListUtil.isNotEmpty(likerList)) {
							// With 20 items on page 0, setLikers replaces the data and PAGE_NUM
							// becomes 1, so the next pull-up requests page 1 and appends. An empty
							// page leaves PAGE_NUM unchanged, so the next pull-up asks for the
							// same page again.
							if (PAGE_NUM == 0) {
								mProductMoreLikerAdapter.setLikers(likerList);
							} else {
								mProductMoreLikerAdapter.addLikers(likerList);
							}
							PAGE_NUM ++;
						}
						// Called on every outcome so the pull indicator stops spinning.
						mXlvLikers.onRefreshComplete();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						if (mProductMoreLikerAdapter.getCount() == 0) {
							// The retry view replaces only an empty list; rows already shown stay
							// visible.
							showRetry();
						}
						mXlvLikers.onRefreshComplete();
						final Exception exp = result.getException();
						if (exp instanceof AgnettyException) {
							AgnettyException ae = (AgnettyException) exp;
							final int exceptionCode = ae.getCode();
							// For codes 200, 700 to 799, 4001 and 999 the method returns with no
							// toast. Other codes and exceptions that are not an AgnettyException
							// fall through to the toast.
							if (exceptionCode == 200
									|| (exceptionCode >= 700 && exceptionCode <= 799)
									|| exceptionCode == 4001
									|| exceptionCode == 999) {
								return;
							}
						}
						EvlaRiaUtil.toast(mContext, "获取更多喜欢的人失败");
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						if (mProductMoreLikerAdapter.getCount() == 0) {
							showRetry();
						}
						// No toast on this path; as in onException, the retry view appears only
						// for an empty list.
						mXlvLikers.onRefreshComplete();
					}
				});
	}
}
