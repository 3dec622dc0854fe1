/*
 * Shows a paged, pull-to-refresh list of products for a tag or keyword, fetched through
 * getTopicMore and first seeded from the product list cache. initTop reads the query and an
 * optional footer link from the launch intent, and initViews builds the list, its empty tip and
 * the adapter. getProducts loads one page at a time: mPage is the shared cursor, and the list's
 * Boolean tag records whether any load has finished yet. That tag decides between the full-screen
 * loading and retry screens and a silent refresh. Favorite broadcasts patch the flag and count of
 * products already in memory.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductGridAdapter2;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicMoreActivity extends BaseTopActivity {
	public static final String TOPIC_MORE_BACK = "topic_more_back";
	public static final String TOPIC_MORE_PRODUCT = "topic_more_product";

	private static final int ANIM_PULL_DELAY = 1000;
	private static final int ANIM_LOADING_DELAY = 2000;

	public static final int TYPE = 48;

	private int mTagId;
	private String mTagName;
	private String mKeyword;
	private int mType;
	private int mFromType;
	private String mFromPage;
	private String mBrandId;

	private String topicId;

	PullToRefreshListView mXlvProduct;
	ProductGridAdapter2 mProductAdapter;
	List<Product> mProducts;
	int mPage = 0;
	View mViewEmpty;

	View mFootView;
	int mListExtType;
	String mListExtDesc;
	HashMap<String, String> mListExtMap;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_more);
	}

	@Override
	protected void initTop() {
		Intent intent = getIntent();
		mTagId = intent.getIntExtra("tagid", 0);
		mTagName = intent.getStringExtra("tagName");
		mKeyword = intent.getStringExtra("keyword");
		mType = intent.getIntExtra("type", 0);
		mFromType = intent.getIntExtra("fromType", 0);
		topicId = intent.getStringExtra("topic-id");
		mFromPage = intent.getStringExtra("fromPage");
		mBrandId = intent.getStringExtra("brandId");

		mListExtType = intent.getIntExtra("listExtType", 0);
		mListExtMap = (HashMap<String, String>) intent.getSerializableExtra("listExtMap");
		mListExtDesc = intent.getStringExtra("listExtDesc");
		// The footer link exists only when listExtType is nonzero, and the click handler acts on 1
		// to 5 only. Type 3 reopens this screen with the map's keyword and passes on the same
		// footer settings. Type 5 sends category level "2" or "3" to its screen, and any other
		// level goes home. A blank categoryId does nothing.
		if (mListExtType != 0) {
			mFootView = LayoutInflater.from(this).inflate(R.layout.layout_topic_more, null);
			TextView tvExtDesc = (TextView) mFootView.findViewById(R.id.topic_more_id_go);
			tvExtDesc.setText(mListExtDesc);
			tvExtDesc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListExtType == 1) {
						IntentManager.goHomeActivity(TopicMoreActivity.this, HomeActivity.TAB_TASHUO);
					} else if (mListExtType == 2) {
						IntentManager.goUserShowActivity(TopicMoreActivity.this, mListExtMap.get("userId"), 1);
					} else if (mListExtType == 3) {
						String keyword = mListExtMap.get("keyword");
						if (StringUtil.isNotBlank(keyword)) {
							IntentManager.goTopicMoreActivity(TopicMoreActivity.this, 0, null, keyword, 0, 0, null, null, null, mListExtType, mListExtMap, mListExtDesc);
						}
					} else if (mListExtType == 4) {
						IntentManager.goHomeActivity(TopicMoreActivity.this, HomeActivity.TAB_STROLL);
					} else if (mListExtType == 5) {
						String level = mListExtMap.get("categoryLevel");
						String categoryId = mListExtMap.get("categoryId");
						String categoryName = mListExtMap.get("categoryName");
						if (StringUtil.isNotBlank(categoryId)) {
							if ("2".equals(level)) {
								IntentManager.goProductList2SecondActivity(TopicMoreActivity.this, Long.valueOf(categoryId), categoryName);
							} else if ("3".equals(level)) {
								IntentManager.goProductList2ThirdActivity(TopicMoreActivity.this, Long.valueOf(categoryId), categoryName);
							} else {
								IntentManager.goHomeActivity(TopicMoreActivity.this);
							}
						}
					}
				}
			});
		}

		showLeft(R.drawable.common_back_arrow);
		// A blank or missing tagName falls back to a generic "more" title string.
		if (StringUtil.isBlank(mTagName)) {
			mTagName = getString(R.string.topic_more_detail_more);
		}
		showTitle(mTagName);

		setOnLeftListener(new OnLeftClickListener() {

			@Override
			public void onLeft() {
				goHome();
			}
		});

		// Retry reloads the page the cursor currently points at, with no delay.
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				getProducts(mPage, 0);
			}
		});
	}

	/**
	 * The header back arrow and the system back key both end here, so both record the same
	 * "header" hotspot before finishing.
	 */
	public void goHome() {
		HeatMap.getInstance().recordHotSpot(TOPIC_MORE_BACK, "header");
		finish();
	}

	@Override
	public void onBackPressed() {
		goHome();
	}

	@Override
	protected void initViews() {
		mXlvProduct = (PullToRefreshListView) findViewById(R.id.topic_more_id_list);
		mXlvProduct.setMode(Mode.BOTH);
		mXlvProduct.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 0. It removes the footer that a short page may have
				// appended and restores BOTH so pull-up paging works again.
				mPage = 0;
				if (mFootView != null) {
					mXlvProduct.getRefreshableView().removeFooterView(mFootView);
				}
				mXlvProduct.setMode(Mode.BOTH);
				getProducts(mPage, ANIM_PULL_DELAY);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getProducts(mPage, ANIM_LOADING_DELAY);
			}
		});
		// false means no load has completed. getProducts then uses the full-screen loading and
		// retry views instead of only ending the pull animation.
		mXlvProduct.setTag(false);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
		emptyView.setOnClickListener(null);
		// The empty tip is a list footer rather than the list's empty view, so it is shown and
		// hidden through mViewEmpty's visibility.
		mXlvProduct.getRefreshableView().addFooterView(emptyView);
		TextView tvEmpty = (TextView) emptyView.findViewById(R.id.text_empty_id_tip);
		tvEmpty.setText(R.string.topic_more_text_empty);
		mViewEmpty = emptyView.findViewById(R.id.text_empty_id_tip_root);
		mViewEmpty.setVisibility(View.GONE);
		// The cache key joins the API path, keyword and tag id, for example GET_PRODUCT_LIST +
		// "/shoes/12". A missing keyword gives "/null/0". This reads mKeyword and mTagId, so
		// initTop must already have filled them.
		mProducts = EvlaRiaApplication.mCacheFactory.getProductListCache().get(EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST + "/" + mKeyword + "/" + mTagId,
				new TypeToken<List<Product>>() {
				}.getType());
		if (ListUtil.isEmpty(mProducts)) {
			mProducts = new ArrayList<Product>();
		}
		mProductAdapter = new ProductGridAdapter2(this, mProducts);
		mProductAdapter.analysisCategory = TOPIC_MORE_PRODUCT;
		// topicId must be numeric when present. 0 is used when it is blank.
		mProductAdapter.analysisId = StringUtil.isNotBlank(topicId) ? Long.valueOf(topicId) : 0;
		mXlvProduct.setAdapter(mProductAdapter);
		// With cached products nothing is fetched now, and the tag is set to true so a later pull
		// refreshes quietly. With no cache, page 0 is requested at once behind the loading screen.
		if (ListUtil.isEmpty(mProducts)) {
			mXlvProduct.setTag(false);
			getProducts(mPage, 0);
		} else {
			mXlvProduct.setTag(true);
		}

		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed to the Tencent SDK with no listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, null);
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if (intent == null || StringUtil.isBlank(intent.getAction())) {
			return;
		}
		if ("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction())) {
			// Only type 1 is handled, and a missing type counts as 1. The first product whose id
			// matches has its flag set and its count raised by one, then the adapter is refreshed.
			// A missing productId reads as 0.
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				if (ListUtil.isNotEmpty(mProducts)) {
					for (Product product : mProducts) {
						if (productId == product.getProductId()) {
							product.setHasFaver(true);
							product.setFavNum(product.getFavNum() + 1);
							mProductAdapter.setProducts(mProducts);
							break;
						}
					}
				}
			}
		}
		if ("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction())) {
			// Mirrors the add case: the first matching product loses its flag and its count drops
			// by one.
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				if (ListUtil.isNotEmpty(mProducts)) {
					for (Product product : mProducts) {
						if (productId == product.getProductId()) {
							product.setHasFaver(false);
							product.setFavNum(product.getFavNum() - 1);
							mProductAdapter.setProducts(mProducts);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * page is the value captured for this request, while mPage is only advanced on completion. The
	 * delay is 0 for first and retry loads, 1000 ms for pull-down and 2000 ms for pull-up. The
	 * user id is null when no user is logged in.
	 */
	final void getProducts(final int page, int delay) {
		EvlaRiaApplication.mEvlaRiaFuture.getTopicMore(delay, mType, mFromType,
				(EvlaRiaApplication.mUser == null) ? null : EvlaRiaApplication.mUser.getUserId(),
				mTagId,
				mKeyword,
				page,
				mFromPage,
				mBrandId,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						// The tag stays false until the first completion, so every start before
						// the first success shows the loading screen.
						if (!((Boolean) mXlvProduct.getTag())) {
							showLoading();
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						// Before the first success a failure shows the retry screen. After it, the
						// failure only stops the pull animation.
						if (!((Boolean) mXlvProduct.getTag())) {
							showRetry();
						}
						mXlvProduct.onRefreshComplete();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result.getException();
							// For these exception codes the method returns without a toast. Every
							// other failure, including exceptions of other types, shows the
							// query-failure toast.
							if (e.getCode() == 200 || (e.getCode()>=700 && e.getCode()<=799) || e.getCode()==4001 || e.getCode()==999) {
								return;
							}
						}
						EvlaRiaUtil.toast(mContext, R.string.topic_more_query_failure);
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						if (!((Boolean) mXlvProduct.getTag())) {
							showRetry();
						}
						mXlvProduct.onRefreshComplete();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						if (!((Boolean) mXlvProduct.getTag())) {
							mXlvProduct.setTag(true);
							hideLoading();
						}
						// The cursor advances even when the page comes back empty. For example,
						// after page 0 succeeds mPage is 1, and the next pull-up asks for page 1.
						mPage++;
						List<Product> products = (List<Product>) result.getAttach();
						if (ListUtil.isNotEmpty(products)) {
							mViewEmpty.setVisibility(View.GONE);
							if (page == 0) {
								// Page 0 replaces the list with the returned one, and later pages
								// are appended to that same list.
								mProducts = products;
								mProductAdapter.setProducts(mProducts);
							} else {
								mProducts.addAll(products);
								mProductAdapter.setProducts(mProducts);
							}
							mXlvProduct.onRefreshComplete();

							// 小于20条记录的列表不显示上拉加载
							if (products.size() < 20) {
								if (mFootView != null) {
									mXlvProduct.getRefreshableView().addFooterView(mFootView);
								}
								mXlvProduct.setMode(Mode.PULL_FROM_START);
							}
						} else {
							// An empty first page shows the empty tip and clears the products. An
							// empty later page only appends the footer link. Both then stop
							// pull-up.
							if (page == 0) {
								mViewEmpty.setVisibility(View.VISIBLE);
								mProducts.clear();
								mProductAdapter.setProducts(mProducts);
							} else {
								if (mFootView != null) {
									mXlvProduct.getRefreshableView().addFooterView(mFootView);
								}
							}
							mXlvProduct.onRefreshComplete();
							mXlvProduct.setMode(Mode.PULL_FROM_START);
						}
					}
				});
	}
}
