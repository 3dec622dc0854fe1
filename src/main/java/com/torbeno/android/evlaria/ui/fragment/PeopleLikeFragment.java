/*
 * Lists feed items in a pull-to-refresh, load-more list, starting from cached items when they
 * exist and then fetching page 1 from the server. getAll is the single entry for every fetch: it
 * cancels any pending request, then its listener replaces the list on page 1 and appends on later
 * pages. The list view's tag holds a Boolean that is true once items are on screen, and it decides
 * whether the full-page loading and retry states appear. Incoming favourite broadcasts are passed
 * to the adapter by product id.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.data.cache.AllTrendCache;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.PeopleLikeAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人的喜欢界面
 */
public class PeopleLikeFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Delay value handed to allTrend for load-more requests. A refresh passes 0.
	 */
	private static final int REQUEST_DELAY = 2 * 1000;
	private XListView mXlAllLikeListView;
	/**
	 * Next page to request. onComplete sets it to the page just loaded and then adds one if that
	 * page had items.
	 */
	private int mAllPage = 1;
	private List<FeedItem> mAlls;
	private PeopleLikeAdapter mAllAdapter;
	private AgnettyFuture mGetAllFuture;
	private AllTrendCache mAllTrendCache;
	/**
	 * Lets the first onRefresh skip the HeatMap entry that later refreshes record.
	 */
	private boolean isCreate = true;

	@Override
	public void preInit() {
		mAllTrendCache = AustriaApplication.mCacheFactory.getAllTrendCache();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_fragement_people_like_list);
	}

	@Override
	public void initView(View view) {
		mXlAllLikeListView = (XListView) view.findViewById(R.id.xlv_id_data_list);
		mXlAllLikeListView.setPullLoadEnable(true);
		mXlAllLikeListView.setPullRefreshEnable(true);
		// The tag starts false, meaning nothing is shown yet. It becomes true when cached items
		// exist or after the first completed request.
		mXlAllLikeListView.setTag(false);
		mXlAllLikeListView.setXListViewListener(this);
		mAlls = (List<FeedItem>) mAllTrendCache.get(AustriaCst.REQUEST_API.ALL_TREND, new TypeToken<List<FeedItem>>() {
		}.getType());
		if (ListUtil.isEmpty(mAlls)) {
			mAlls = new ArrayList<FeedItem>();
		}else{
			mXlAllLikeListView.setTag(true);
		}

		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				mAllPage = 1;
				getAll(mAllPage, 0);
			}
		});

		initAdapter();
		initDatas();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here stops a response from arriving while the fragment is paused. getAll will
		// start a new request.
		if (mGetAllFuture != null) {
			mGetAllFuture.cancel();
			mGetAllFuture = null;
		}
	}

	private void initAdapter() {
		// Without an attached activity no adapter is made. onComplete tries again.
		if (getActivity() != null) {
			mAllAdapter = new PeopleLikeAdapter(getActivity(), mAlls);
			mXlAllLikeListView.setAdapter(mAllAdapter);
		}
	}

	private void initDatas() {

		// The first fetch always asks for page 1 with a delay value of 100.
		getAll(1, 100);
	}

	@Override
	public void onRefresh() {
		mAllPage = 1;
		if (isCreate) {
			isCreate = false;
		} else {
			HeatMap.getInstance().put("stroll_tab_people", "default", mAllPage);
		}
		getAll(mAllPage, 0);
	}

	@Override
	public void onLoadMore() {
		HeatMap.getInstance().put("stroll_tab_people", "default", mAllPage);
		getAll(mAllPage, REQUEST_DELAY);
	}

	private void getAll(final int page, int delay) {
		if (getActivity() != null) {
			// Only one request is kept: a newer call cancels the older one, so a refresh during a
			// load-more drops the load-more result.
			if (mGetAllFuture != null) {
				mGetAllFuture.cancel();
				mGetAllFuture = null;
			}
			String userId = null;
			if (AustriaApplication.mUser != null) {
				userId = AustriaApplication.mUser.getUserId();
			}
			mGetAllFuture = AustriaApplication.mAustriaFuture.allTrend(page, delay, userId, new AustriaFutureListener(
					getActivity()) {

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					// A false tag means the list is empty, so the full-page loading view is used
					// instead of the list's own spinners.
					boolean flag = (Boolean) mXlAllLikeListView.getTag();
					if (!flag) {
						showLoading();
					}
				}

				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					mXlAllLikeListView.stopRefresh();
					mXlAllLikeListView.stopLoadMore();
					
					boolean flag = (Boolean) mXlAllLikeListView.getTag();
					if (!flag) {
						mXlAllLikeListView.setTag(true);
					}
					
					onFinish();
					if (mAllAdapter == null) {
						initAdapter();
					}
					if (mAllAdapter != null) {
						// The page is reset from the completed request. If page 2 returns items,
						// mAllPage ends at 3; if it returns none, mAllPage stays 2 and load-more
						// is turned off.
						mAllPage = page;
						List<FeedItem> datas = (List<FeedItem>) result.getAttach();
						if (ListUtil.isNotEmpty(datas)) {
							if (page == 1) {
								mAlls = datas;
								mXlAllLikeListView.setPullLoadEnable(true);
								mAllAdapter.refresh(datas);
							} else {
								mAlls.addAll(datas);
								mAllAdapter.refresh(mAlls);
							}
							mAllPage++;
						} else {
							// An empty first page clears both the stored items and the adapter so
							// that no old cached rows remain.
							if (page == 1) {
								mAlls.clear();
								mAllAdapter.refresh(mAlls);
							}
							mXlAllLikeListView.setPullLoadEnable(false);
						}

					}
				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					
					boolean flag = (Boolean) mXlAllLikeListView.getTag();
					if (!flag) {
						showRetry();
					}
					
					onFinish();
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					boolean flag = (Boolean) mXlAllLikeListView.getTag();
					if (!flag) {
						showRetry();
					}
					
					onFinish();
					AustriaUtil.toast(getActivity(), R.string.trend_all_failure);
				}

				// Shared ending for the success, no-network and error paths. It hides the loading
				// view and stops both spinners.
				private void onFinish() {
					hideLoading();
					if (mXlAllLikeListView != null) {
						mXlAllLikeListView.stopLoadMore();
						mXlAllLikeListView.stopRefresh();
					}
				}
			});
		}
	}

	@Override
	protected void onAddFaver(Intent intent) {
		super.onAddFaver(intent);
		if (intent != null) {
			// Only type 1 is handled, and a missing type counts as 1. The product id is passed to
			// the adapter as a decimal string, so 42 becomes "42", and a missing id becomes "0".
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);

				mAllAdapter.addFaver(productId + "");
			}
		}
	}

	@Override
	protected void onDelFaver(Intent intent) {
		super.onDelFaver(intent);
		if (intent != null) {
			int type = intent.getIntExtra("type", 1);
			if (type == 1) {
				int productId = intent.getIntExtra("productId", 0);
				// Mirrors onAddFaver: the adapter unmarks the same string form of the product id.
				mAllAdapter.delFaver(productId + "");
			}
		}
	}
}
