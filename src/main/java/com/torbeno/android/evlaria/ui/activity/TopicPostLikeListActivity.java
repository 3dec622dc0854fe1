/*
 * Shows the users who liked a topic post as a paged pull-to-refresh list. The post id comes from
 * the intent. A cached first page is shown at once and the list then refreshes itself; otherwise
 * the first page is fetched after a delay behind a full-screen loader. In each fetch callback the
 * XListView tag chooses between that loader and the list's pull indicators. The page number and
 * server total decide whether load-more stays enabled.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPostLikeWrapper;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostLikesReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.TopicPostLikeAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class TopicPostLikeListActivity extends BaseTopActivity implements
		XListView.IXListViewListener {

	/**
	 * Delay in ms passed to the like fetch for the uncached first load, retry and load-more;
	 * refresh passes 0.
	 */
	private static final int REQUEST_DELAY = 2000;

	private XListView mXListView;
	private TopicPostLikeAdapter mAdapter;

	private String mTopicPostId;
	private TopicPostLikeWrapper mTopicPostLikeWrapper;
	private int mPageNum = 1;
	private int mPageSize = 20;
	private int mTotal = 0;

	private AgnettyFuture mGetTopicPostLikeFuture;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_post_comment_send_btn_id: {
			sendComment();
		}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void init() {
		super.init();

		if (getIntent() != null) {
			// Only the post id is read, and no check for a missing value follows.
			this.mTopicPostId = getIntent().getStringExtra("id");
		}
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.common_zan);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_post_like_list);
	}

	@Override
	protected void initViews() {
		this.mXListView = (XListView) findViewById(R.id.topic_post_like_list_id);

		this.mAdapter = new TopicPostLikeAdapter(this);
		this.mXListView.setAdapter(mAdapter);

		this.mXListView.setPullLoadEnable(true);
		this.mXListView.setPullRefreshEnable(true);

		initListeners();
		initDatas();
	}

	@Override
	protected void initDatas() {

		getPostLikeData();
	}

	@Override
	protected void initListeners() {
		this.mXListView.setXListViewListener(this);

		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				getList(REQUEST_DELAY);
			}
		});
	}

	private void getPostLikeData() {

		// Cache key is the API path, post id and page, the same shape the comment list uses.
		String key = AustriaCst.REQUEST_API.GET_TOPIC_POST_LIKE_LIST + "/"
				+ this.mTopicPostId + "/" + this.mPageNum;
		this.mTopicPostLikeWrapper = AustriaApplication.mCacheFactory
				.getTopicPostLikeWrapperCache().get(key,
						TopicPostLikeWrapper.class);
		if (this.mTopicPostLikeWrapper != null) {
			// Tag true makes the callbacks stop the pull indicators instead of hiding the
			// full-screen loader.
			this.mXListView.setTag(true);
			if (ListUtil.isNotEmpty(this.mTopicPostLikeWrapper.getUsers())) {
				this.mAdapter.update(this.mTopicPostLikeWrapper.getUsers());
			}
			this.mXListView.manualRefresh();
		} else {
			this.mXListView.setTag(false);
			getList(REQUEST_DELAY);
		}
	}

	private void getList(int requestDelay) {
		// A new fetch cancels the pending one, so only the latest request delivers a page.
		if (this.mGetTopicPostLikeFuture != null) {
			this.mGetTopicPostLikeFuture.cancel();
			this.mGetTopicPostLikeFuture = null;
		}

		GetTopicPostLikesReq req = new GetTopicPostLikesReq();
		req.setPage(this.mPageNum);
		req.setSize(this.mPageSize);
		// Total flag is 0 on the first page and 1 on later pages.
		req.setTotal(this.mPageNum == 1 ? 0 : 1);
		req.setPostId(this.mTopicPostId);

		this.mGetTopicPostLikeFuture = AustriaApplication.mAustriaFuture
				.getTopicPostLikes(requestDelay, req,
						new AustriaFutureListener(this) {
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								final Boolean tag = (Boolean) mXListView
										.getTag();
								if (!tag) {
									showLoading();
								}
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								final Boolean tag = (Boolean) mXListView
										.getTag();
								if (!tag) {
									hideLoading();
								} else {
									mXListView.stopLoadMore();
									mXListView.stopRefresh();
								}

								final TopicPostLikeWrapper data = (TopicPostLikeWrapper) result
										.getAttach();
								if (data != null) {
									if (data.getTotal() > 0) {
										// Only a positive total overwrites mTotal, so a response
										// without a count keeps the last known one.
										mTotal = data.getTotal();
									}

									if (ListUtil.isNotEmpty(data.getUsers())) {
										// Once rows arrive the tag turns true, so later fetches
										// use the pull indicators even if the first load showed
										// the loader.
										mXListView.setTag(true);
										if (mPageNum == 1) {
											mAdapter.add(data.getUsers());
										} else {
											mAdapter.update(data.getUsers());
										}
										// The page advances only when users arrive; an empty page
										// is asked for again on the next load-more.
										mPageNum++;
									}
									// Load-more stays on while the total exceeds the rows held:
									// total 30 with 20 rows keeps it on, 30 rows turns it off.
									if (mTotal > mAdapter.getCount()) {
										mXListView.setPullLoadEnable(true);
									} else {
										mXListView.setPullLoadEnable(false);
									}
								}
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								final Boolean tag = (Boolean) mXListView
										.getTag();
								if (!tag) {
									hideLoading();
								} else {
									mXListView.stopLoadMore();
									mXListView.stopRefresh();
								}

								final String msg = (String) result.getAttach();
								if (StringUtil.isNotBlank(msg)) {
									AustriaUtil.toast(
											TopicPostLikeListActivity.this, msg);
								} else {
									AustriaUtil.toast(
											TopicPostLikeListActivity.this,
											"获取列表失败");
								}

								// After a failure load-more is off until a later successful
								// response sets it again from the counts.
								mXListView.setPullLoadEnable(false);
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								final Boolean tag = (Boolean) mXListView
										.getTag();
								if (!tag) {
									hideLoading();
								} else {
									mXListView.stopLoadMore();
									mXListView.stopRefresh();
								}
								// Without a network load-more is turned off too, leaving refresh
								// or retry to fetch again.
								mXListView.setPullLoadEnable(false);
							}

						});
	}

	private void sendComment() {
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 with no delay, so the response goes through adapter add.
		this.mPageNum = 1;
		getList(0);
	}

	@Override
	public void onLoadMore() {
		getList(REQUEST_DELAY);
	}

}
