/*
 * Pages through the products of one category. getProducts builds a GetProductListReq from the
 * page, the category id and sort "0", plus the user id when someone is signed in. Page 0 replaces
 * the adapter's products and any later page appends. The first load, a pull down and the retry
 * view all start at page 0, while a pull up continues from mPageNum. The loader and retry view
 * appear only while the adapter is empty.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductGridAdapter2;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * The products of one category ("id", titled "catalog"), newest page first, two a row; pulling
 * down reloads, pulling up adds the next page.
 */
public class ProductList2ThirdActivity extends BaseTopActivity {

	private long mCategoryId;
	private String mCatalog;
	private PullToRefreshListView mPtrlvProducts;
	private ProductGridAdapter2 mAdapter;
	/**
	 * The next page to ask for; it moves on only when a page brings products.
	 */
	int mPageNum = 0;

	@Override
	protected void init() {
		super.init();
		mCategoryId = getIntent().getLongExtra("id", 0);
		mCatalog = getIntent().getStringExtra("catalog");
	}

	@Override
	protected void initTop() {
		showTitle(mCatalog);
		showLeft(R.drawable.common_back_arrow);
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				// Resetting before the request means that if page 0 comes back empty, the next
				// pull up asks for page 0 again rather than an old page.
				mPageNum = 0;
				getProducts(0);
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_list_third);
	}

	@Override
	protected void initViews() {
		mPtrlvProducts = (PullToRefreshListView) findViewById(R.id.product_list_third_id_list);
		mPtrlvProducts.setMode(Mode.BOTH);
		mAdapter = new ProductGridAdapter2(this, null);
		mPtrlvProducts.setAdapter(mAdapter);
		mPtrlvProducts.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageNum = 0;
				getProducts(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getProducts(mPageNum);
			}
		});
		getProducts(0);
	}

	final void getProducts(final int pageNum) {
		GetProductListReq req = new GetProductListReq();
		req.setPageNum(pageNum);
		req.setOutCategoryId(mCategoryId);
		req.setSort("0");
		// Without a signed-in user, the request goes out with no user id set.
		if (EvlaRiaApplication.mUser != null) {
			req.setUserId(EvlaRiaApplication.mUser.getUserId());
		}
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getProducts(0, req, new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if (mAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				List<Product> products = (List<Product>) result.getAttach();
				if (ListUtil.isNotEmpty(products)) {
					// Example: pulls bring pages 0 and 1, so mPageNum is 2. A pull down asks for
					// page 0 again, setProducts replaces every row, and mPageNum goes back to 1.
					if (pageNum == 0) {
						mAdapter.setProducts(products);
					} else {
						mAdapter.addProducts(products);
					}
					mPageNum = pageNum + 1;
				} else if (pageNum == 0) {
					EvlaRiaUtil.toast(ProductList2ThirdActivity.this, "暂时搜不到你需要宝贝~");
				}
				mPtrlvProducts.onRefreshComplete();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// With products already shown, a failed page keeps them and only stops the refresh
				// animation.
				if (mAdapter.getCount() == 0) {
					showRetry();
				}
				mPtrlvProducts.onRefreshComplete();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if (mAdapter.getCount() == 0) {
					showRetry();
				}
				mPtrlvProducts.onRefreshComplete();
			}
		}));
	}
}
