/*
 * Shows a paged, pull-to-refresh list of users who liked the product whose id arrives in the
 * "productId" intent extra. Pulling down resets to page 1 and pulling up asks for the next page. A
 * page-1 response replaces the list, and later pages are appended. When a request fails, the page
 * number is stepped back so the same page is requested again. The full-screen loading and retry
 * views are used only while the list is empty.
 */
package com.torbeno.android.evlaria.ui.activity;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductLiker;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.ProductMoreLikerAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.List;

public class ProductMoreLikerActivity extends BaseTopActivity {

	private XListView mXlvLikers;
	private ProductMoreLikerAdapter mProductMoreLikerAdapter;
	
	/**
	 * One-based page index. Load-more raises it before the request, and a failure lowers it again;
	 * if loading page 3 fails, it returns to 2.
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 20;
	
	private String mProductId;
	
	@Override
	protected void initTop() {
		showTitle("喜欢的人");
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_common_xlvlist);
	}

	@Override
	protected void initViews() {
		mProductId = getIntent().getStringExtra("productId");
		
		mXlvLikers = (XListView) findViewById(R.id.xlv_id_data_list);

		// The adapter starts with no data, so the first request shows the loading view.
		mProductMoreLikerAdapter = new ProductMoreLikerAdapter(this, null);
		mXlvLikers.setPullRefreshEnable(true);
		mXlvLikers.setPullLoadEnable(true);
		
		mXlvLikers.setAdapter(mProductMoreLikerAdapter);
		
		mXlvLikers.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				
				getMoreLikers();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM++;
				
				getMoreLikers();
			}
		});
		
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry requests whatever page PAGE_NUM currently points at.
				getMoreLikers();
			}
		});

		getMoreLikers();
	}
	
	private void getMoreLikers() {
		AustriaApplication.mAustriaFuture.getProductDetailMoreLikers(mProductId, 
				PAGE_NUM, PAGE_SIZE, new AustriaFutureListener(this) {
					
					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						
						// Loading is shown only on an empty list; with data present, the list's
						// own refresh and load indicators are used.
						if(mProductMoreLikerAdapter.getCount() == 0) {
							showLoading();
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						
						// The count is still zero here on a first load, because the adapter has
						// not been updated yet.
						if(mProductMoreLikerAdapter.getCount() == 0) {
							hideLoading();
						}
						mXlvLikers.stopRefresh();
						mXlvLikers.stopLoadMore();
						
						@SuppressWarnings("unchecked")
						List<ProductLiker> likers = (List<ProductLiker>) result.getAttach();
						// An empty or null page leaves the list unchanged but still stops both
						// indicators above.
						if(ListUtil.isNotEmpty(likers)) {
							if(PAGE_NUM == 1) {
								mProductMoreLikerAdapter.refresh(likers);
							} else {
								mProductMoreLikerAdapter.addData(likers);
							}
						}
					}
					
					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						
						// An empty list shows the retry view instead of rolling back the page
						// number.
						if(mProductMoreLikerAdapter.getCount() == 0) {
							showRetry();
						} else if(PAGE_NUM > 1) {
							PAGE_NUM--;
						}
						mXlvLikers.stopRefresh();
						mXlvLikers.stopLoadMore();
					}
					
					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						
						if(mProductMoreLikerAdapter.getCount() == 0) {
							showRetry();
						} else if(PAGE_NUM > 1) {
							PAGE_NUM--;
						}
						
						// A toast appears only when the exception carries a non-blank message.
						if(result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
							AustriaUtil.toast(ProductMoreLikerActivity.this, result.getException().getMessage());
						}
						mXlvLikers.stopRefresh();
						mXlvLikers.stopLoadMore();
					}
					
		});
	}

}
