/*
 * Lists the products for a topic tag and keyword in a pull-to-refresh list, paging through
 * getTopicMore results. Intent extras read in initTop supply the query filters and the title.
 * initViews seeds the list from the cache under the request path, keyword and tag id. With cached
 * items it calls manualRefresh; otherwise it fetches page 1 behind the loading view. A Boolean
 * stored in the list's tag is shared by all fetch callbacks: false means no content has been shown
 * yet, so loading and retry use the full-screen views, and true means only the list's indicators
 * are stopped. onAddFaver and onDelFaver adjust the favourite state of a matching product in
 * place.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicProduct;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.TopicMoreAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TopicMoreActivity extends BaseTopActivity implements XListView.IXListViewListener {

	private static final String TOPIC_MORE_BACK = "topic_more_back";

	/**
	 * Delays passed to getTopicMore for pull-to-refresh and load-more; the initial and retry
	 * fetches pass zero.
	 */
	private static final int ANIM_PULL_DELAY = 1000;

	private static final int ANIM_LOADING_DELAY = 2000;

	private XListView mXlvProduct;

	private TopicMoreAdapter mProductAdapter;

	private List<TopicProduct> mProducts;

	/**
	 * The last page loaded successfully. Load-more asks for mPage + 1, and mPage only advances in
	 * onComplete, so a failed request retries the same page next time.
	 */
	private int mPage = 1;

	private int mType;

	private int mFromType;

	private String mFromPage;

	private int mTagId;

	private String mTagName;

	private String mKeyword;

	private View mViewEmpty;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void initTop() {
		Intent intent = getIntent();
		mTagId = intent.getIntExtra("tagid", 0);
		mTagName = intent.getStringExtra("tagName");
		mKeyword = intent.getStringExtra("keyword");
		mType = intent.getIntExtra("type", 0);
		mFromType = intent.getIntExtra("fromType", 0);
		mFromPage = intent.getStringExtra("fromPage");
		showLeft(R.drawable.common_back_arrow);
		if (StringUtil.isBlank(mTagName)) {
			// A blank or missing tag name falls back to a default title string.
			mTagName = getString(R.string.topic_more_default_keyword);
		}
		showTitle(mTagName);
		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				goHome();
			}
		});
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry reloads page 1 with no delay. It is only offered while the tag is false,
				// so the loading view shows again.
				getProducts(1, 0);
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_more);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		mXlvProduct = (XListView) findViewById(R.id.topic_more_id_list);
		mXlvProduct.setPullLoadEnable(true);
		mXlvProduct.setPullRefreshEnable(true);
		mXlvProduct.setXListViewListener(this);
		// False marks that nothing has been shown yet; the fetch callbacks read it to choose
		// between the full-screen views and the list indicators.
		mXlvProduct.setTag(false);
		// The empty-state text is a list footer, hidden until page 1 comes back with no products.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
		view.setOnClickListener(null);
		mXlvProduct.addFooterView(view);
		TextView tvTip = (TextView) view.findViewById(R.id.text_empty_id_tip);
		tvTip.setText(R.string.topic_more_text_empty);
		mViewEmpty = view.findViewById(R.id.text_empty_id_tip_root);
		mViewEmpty.setVisibility(View.GONE);

		// The key is the request path, keyword and tag id joined by "/". This unchecked cast is
		// why the method suppresses warnings.
		mProducts = (List<TopicProduct>) AustriaApplication.mCacheFactory.getTopicMoreCache()
				.get(AustriaCst.REQUEST_API.TOPIC_MORE + "/" + mKeyword + "/" + mTagId,
						new TypeToken<List<TopicProduct>>() {
						}.getType());
		// A missing or empty cache entry becomes a new list, so the adapter and the later addAll
		// and clear calls always have a list to work on.
		if (ListUtil.isEmpty(mProducts)) {
			mProducts = new ArrayList<TopicProduct>();
		}
		mProductAdapter = new TopicMoreAdapter(this, mProducts);
		mXlvProduct.setAdapter(mProductAdapter);
		// With cached items the tag is set to true first, so the fetches that follow use the
		// list's own indicators and do not cover the cached items.
		if (!ListUtil.isEmpty(mProducts)) {
			mXlvProduct.setTag(true);
			mXlvProduct.manualRefresh();
		} else {
			mXlvProduct.setTag(false);
			getProducts(1, 0);
		}
	}

	@Override
	public void onRefresh() {
		getProducts(1, ANIM_PULL_DELAY);
	}

	@Override
	public void onLoadMore() {
		getProducts(mPage + 1, ANIM_LOADING_DELAY);
	}

	@Override
	protected void onAddFaver(Intent intent) {
		super.onAddFaver(intent);
		if (intent != null) {
			// Only type 1 is handled, and 1 is also the default. The first product whose id
			// matches is marked and its count goes up by one, then the loop stops.
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				if (ListUtil.isNotEmpty(mProducts)) {
					for (TopicProduct product : mProducts) {
						if (productId == product.getProductId()) {
							product.setHasFaver(true);
							product.setFavNum(product.getFavNum() + 1);
							mProductAdapter.refresh(mProducts);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDelFaver(Intent intent) {
		super.onDelFaver(intent);
		if (intent != null) {
			// Same matching as onAddFaver, but it clears the mark and lowers the count by one.
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				if (ListUtil.isNotEmpty(mProducts)) {
					for (TopicProduct product : mProducts) {
						if (productId == product.getProductId()) {
							product.setHasFaver(false);
							product.setFavNum(product.getFavNum() - 1);
							mProductAdapter.refresh(mProducts);
							break;
						}
					}
				}
			}
		}
	}

	private void getProducts(final int page, int delay) {
		// The user id is null when mUser is null.
		AustriaApplication.mAustriaFuture.getTopicMore(delay, 1, mType, mFromType,
				(AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId()), mTagId, mKeyword, page, mFromPage,
				new AustriaFutureListener(this) {
					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						boolean flag = (Boolean) mXlvProduct.getTag();
						if (!flag) {
							showLoading();
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						// The first successful load sets the tag to true and hides the loading
						// view. Later loads stop both the refresh and load-more indicators,
						// whichever one was active.
						boolean flag = (Boolean) mXlvProduct.getTag();
						if (!flag) {
							mXlvProduct.setTag(true);
							hideLoading();
						} else {
							mXlvProduct.stopRefresh();
							mXlvProduct.stopLoadMore();
						}
						mViewEmpty.setVisibility(View.GONE);
						mPage = page;
						@SuppressWarnings("unchecked")
						List<TopicProduct> products = (List<TopicProduct>) result.getAttach();
						if (ListUtil.isNotEmpty(products)) {
							// Page 1 replaces the whole list and turns load-more back on; later
							// pages append. For example, after pages 1 and 2 of 20 items each, a
							// refresh leaves 20 items.
							if (page == 1) {
								mProducts = products;
								mXlvProduct.setPullLoadEnable(true);
								mProductAdapter.refresh(products);
							} else {
								mProducts.addAll(products);
								mProductAdapter.refresh(mProducts);
							}
						} else {
							// An empty page 1 shows the empty footer and clears the list; an empty
							// later page keeps the items already shown. In both cases load-more is
							// turned off.
							if (page == 1) {
								mViewEmpty.setVisibility(View.VISIBLE);
								mProducts.clear();
								mProductAdapter.refresh(mProducts);
							}
							mXlvProduct.setPullLoadEnable(false);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						boolean flag = (Boolean) mXlvProduct.getTag();
						// Before any content is shown, being offline shows the retry view;
						// afterwards it only stops the list indicators.
						if (!flag) {
							showRetry();
						} else {
							mXlvProduct.stopRefresh();
							mXlvProduct.stopLoadMore();
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						boolean flag = (Boolean) mXlvProduct.getTag();
						if (!flag) {
							showRetry();
						} else {
							mXlvProduct.stopRefresh();
							mXlvProduct.stopLoadMore();
							// An exception after content has been shown also shows a failure
							// toast, unlike the offline case.
							AustriaUtil.toast(TopicMoreActivity.this, R.string.topic_more_query_failure);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back does not call super; goHome records the back event and finishes.
		goHome();
	}

	public void goHome() {
		HeatMap.getInstance().put(TOPIC_MORE_BACK, "header");
		finish();
	}
}
