/*
 * Shows a paged, pull-to-refresh list of the people who liked one product, identified by the
 * productId intent extra. initViews loads the first page. Pull-down, pull-up and the retry view
 * all go through getMoreLikers, which reads the shared PAGE_NUM and PAGE_SIZE and lets its
 * listener replace or append rows. The loading indicator and the retry view appear only while the
 * list is empty.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

@SuppressWarnings("all")
public class ProductMoreLikerActivity extends BaseTopActivity {
	private String mProductId;
	PullToRefreshListView mXlvLikers;
	LikerListAdapter mProductMoreLikerAdapter;
	/**
	 * 1-based page to request. Pull-up raises it before the request, and an empty or failed page
	 * lowers it again (never below 1), so it ends on the last page that loaded. Example: with
	 * pages 1 and 2 loaded, pull-up asks for 3; if that comes back empty, PAGE_NUM returns to 2
	 * and the next pull-up asks for 3 again.
	 */
	int PAGE_NUM = 1;
	private int PAGE_SIZE = 20;

	final void getMoreLikers() {
		EvlaRiaApplication.mEvlaRiaFuture.getProductDetailMoreLikers(mProductId,PAGE_NUM,PAGE_SIZE,new EvlaRiaFutureListener(this) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if (mProductMoreLikerAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Checked before rows are added, so the indicator is hidden only in the case where
				// onStart showed it on an empty list.
				if (mProductMoreLikerAdapter.getCount() == 0) {
					hideLoading();
				}
				List likers = (List) result.getAttach();
				// An empty page 1 leaves the existing rows in place rather than clearing them.
				if (ListUtil.isNotEmpty(likers)) {
					if(PAGE_NUM == 1){
						mProductMoreLikerAdapter.setLikers(likers);
					}else{
						mProductMoreLikerAdapter.addLikers(likers);
					}
				} else if (PAGE_NUM > 1) {
					PAGE_NUM--;
				}
				mXlvLikers.onRefreshComplete();

			}
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (mProductMoreLikerAdapter.getCount() == 0) {
					showRetry();
				}
				mXlvLikers.onRefreshComplete();
				if (PAGE_NUM > 1) {
					PAGE_NUM--;
				}
				if (result.getException() instanceof AgnettyException) {
					AgnettyException exception = (AgnettyException) result.getException();
					if (exception.getCode() != 200) {
						// Codes 200, 700 through 799, 4001 and 999 get no toast; other codes and
						// non-Agnetty failures do.
						if ((exception.getCode() < 700 || exception.getCode() > 799) && exception.getCode() != 4001 && exception.getCode() != 999) {
							EvlaRiaUtil.toast(mContext, "获取更多喜欢的人失败");
						}
					}
				} else {
					EvlaRiaUtil.toast(mContext, "获取更多喜欢的人失败");
				}
			}
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if (mProductMoreLikerAdapter.getCount() == 0) {
					showRetry();
				}
				mXlvLikers.onRefreshComplete();
				if (PAGE_NUM > 1) {
					PAGE_NUM--;
				}
			}
		});

	}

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
		mXlvLikers = (PullToRefreshListView) findViewById(R.id.xlv_id_data_list);
		mProductMoreLikerAdapter = new LikerListAdapter(this,null);
		mXlvLikers.setMode(Mode.BOTH);
		mXlvLikers.setAdapter(mProductMoreLikerAdapter);

		//设置监听
		mXlvLikers.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PAGE_NUM = 1;
				getMoreLikers();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PAGE_NUM++;
				getMoreLikers();
			}
		});
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retries with the current PAGE_NUM, which the failure handlers have already wound
				// back.
				getMoreLikers();
			}
		});
		getMoreLikers();
	}

}
