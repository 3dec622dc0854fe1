/*
 * Shows a paged list of hot topics with pull-to-refresh, first filling it from the cached page-1
 * response and then asking the server for fresh data. Pull-to-refresh, the retry view and a
 * broadcast all restart from page 1, while load-more reuses the stored page number. All of them go
 * through updateNewHotTopics, whose callback replaces or appends rows, advances mHotTopicsPageNum
 * and switches load-more on or off. The receiver registered in initView is unregistered in
 * onDestroy.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.HotTopicItem;
import com.torbeno.android.evlaria.data.bean.req.GetHotTopicsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetHotTopicsResp;
import com.torbeno.android.evlaria.data.cache.HotTopicListCache;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.HotTopicTalksAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class HotTopicsFragment extends BaseFragment
{

	public XListView mXlvHotTopics;

	private HotTopicTalksAdapter mHotTopicTalksAdapter;

	private HotTopicListCache mHotTopicListCache;

	/**
	 * Delay passed to the request only on load-more; every other path passes 0.
	 */
	private static final int REQUEST_DELAY = 2 * 1000;

	/**
	 * Next page to request, starting at 1. It is reset to 1 by refresh, retry and broadcast, and
	 * increased only after a page arrives while more items remain.
	 */
	private int mHotTopicsPageNum = 1;

	private View mViewHotEmpty;

	private HotTopicUpdateMessageReceiver mHotTopicUpdateReceiver;

	@Override
	public void preInit() {

		mHotTopicListCache = AustriaApplication.mCacheFactory.getHotTopicListCache();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_hottopic);
	}

	@Override
	public void initView(View rootView) {

		mXlvHotTopics = (XListView) rootView.findViewById(R.id.topic_talk_id_hot_list);

		//设置下拉刷新与加载更多
		mXlvHotTopics.setPullLoadEnable(false);
		// Load-more stays off until a response shows the total exceeds the rows already loaded.
		mXlvHotTopics.setPullRefreshEnable(true);

		mHotTopicTalksAdapter = new HotTopicTalksAdapter(getActivity(), null);

		mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);

		mHotTopicUpdateReceiver = new HotTopicUpdateMessageReceiver();
		IntentFilter hotMsgUpdateFilter = new IntentFilter();
		hotMsgUpdateFilter.addAction("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION");

		// Registered on the activity, so onDestroy must unregister it; nulling the field there
		// stops a second unregister.
		getActivity().registerReceiver(mHotTopicUpdateReceiver, hotMsgUpdateFilter);

		//设置监听器
		mXlvHotTopics.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mHotTopicsPageNum = 1;
				updateNewHotTopics(0, mHotTopicsPageNum);

			}

			@Override
			public void onLoadMore() {
				// No reset here: the counter already points at the next page, because onComplete
				// increased it after the last page.
				updateNewHotTopics(REQUEST_DELAY, mHotTopicsPageNum);
			}
		});

		//添加空视图
		View viewHot = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_empty, null);
		viewHot.setOnClickListener(null);
		// The empty tip lives in a footer so the list still handles pull gestures; it stays hidden
		// until a first page comes back with no data.
		mXlvHotTopics.addFooterView(viewHot);
		
		((TextView) viewHot.findViewById(R.id.text_empty_id_tip)).setText(R.string.topic_talking_hot_empty);
		mViewHotEmpty = viewHot.findViewById(R.id.text_empty_id_tip_root);
		mViewHotEmpty.setVisibility(View.GONE);
		//设置重试监听
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				mHotTopicsPageNum = 1;
				updateNewHotTopics(0, mHotTopicsPageNum);

			}
		});

		showHotTopics();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mHotTopicUpdateReceiver != null) {
			getActivity().unregisterReceiver(mHotTopicUpdateReceiver);
			mHotTopicUpdateReceiver = null;
		}
		super.onDestroy();
	}

	private void showHotTopics() {
		// The key for the page-1 entry, so only the first page is ever shown from cache.
		String key = AustriaCst.REQUEST_API.GET_HOT_TOPICS + "/1";
		HotTopicItem mHotTopic = mHotTopicListCache.get(key, new TypeToken<HotTopicItem>() {
		}.getType());

		if (mHotTopic != null && mHotTopic.getTotal() > 0) {
			if (ListUtil.isNotEmpty(mHotTopic.getTopics())) {
				mHotTopicTalksAdapter.refresh(mHotTopic.getTopics());
			}
		}

		// Starts a refresh even when the cache filled the list, so cached rows are replaced by
		// server data.
		mXlvHotTopics.manualRefresh();
	}

	private class HotTopicUpdateMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mHotTopicsPageNum = 1;
			updateNewHotTopics(0, mHotTopicsPageNum);
		}

	}

	/**
	 * @param  delay
	 * @param  page
	 * @说明：更新热门话题列表
	 */
	public void updateNewHotTopics(int delay, final int page) {
		
		GetHotTopicsReq req = new GetHotTopicsReq();
		req.setPage(page);
		
		AustriaApplication.mAustriaFuture.getHotTopics(delay, req, new AustriaFutureListener(getActivity()) {

			@Override
			public void onStart(AgnettyResult result) {

				super.onStart(result);

				// The loading overlay appears only when no rows are shown, so cached rows stay
				// visible during a refresh.
				if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
					showLoading();
				}

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				//隐藏加载进度条
				if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
					hideLoading();
				}

				//必须隐藏
				mViewHotEmpty.setVisibility(View.GONE);

				//取消刷新状态
				mXlvHotTopics.stopRefresh(); //停止下拉刷新
				mXlvHotTopics.stopLoadMore();

				// A page that is no longer the one awaited is dropped.
				if (page != mHotTopicsPageNum) {
					// For example, a load-more for page 3 that returns after a refresh reset the
					// counter to 1 is ignored, so stale rows are not appended.
					return;
				}

				GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();
				
				//判断返回数据
				if (resp != null && resp.getData() != null && resp.getData().getTotal() != 0
						&& ListUtil.isNotEmpty(resp.getData().getTopics())) {

					// Page 1 replaces all rows; later pages are appended.
					if (mHotTopicsPageNum == 1) {
						
						if(mHotTopicTalksAdapter == null){
							mHotTopicTalksAdapter = new HotTopicTalksAdapter(getActivity(), null);
							mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);
						}
						mHotTopicTalksAdapter.refresh(resp.getData().getTopics());

					} else {

						mHotTopicTalksAdapter.addHotTopics(resp.getData().getTopics());

					}

					// Example: page 1 brings 10 rows with total 25, so 25 > 10 enables load-more
					// and the counter becomes 2. A later page bringing the count to 25 turns
					// load-more off.
					if (resp.getData().getTotal() <= mHotTopicTalksAdapter.getCount()) {
						mXlvHotTopics.setPullLoadEnable(false);

					} else { //还有数据
						mXlvHotTopics.setPullLoadEnable(true);
						mHotTopicsPageNum += 1;
					}

				} else { //返回数据为空
					// Only an empty first page shows the empty tip and clears the list; an empty
					// later page keeps the loaded rows.
					if (mHotTopicsPageNum == 1) {
						mViewHotEmpty.setVisibility(View.VISIBLE);
						if(mHotTopicTalksAdapter != null){
							mHotTopicTalksAdapter.refresh(null);
						}
					}
					AustriaUtil.toast(getActivity(), R.string.topic_talking_no_more_data);
					mXlvHotTopics.setPullLoadEnable(false);
				}

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);

				if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
					showRetry();

				}

				mXlvHotTopics.stopRefresh(); //停止下拉刷新
				mXlvHotTopics.stopLoadMore();

				// A Boolean true attached to the result means the exception's own message is
				// shown; any other attachment gets the generic failure text.
				if (result.getAttach() instanceof Boolean) {
					boolean flag = (Boolean) result.getAttach();
					if (flag) {
						AustriaUtil.toast(getActivity(), result.getException().getMessage());
						return;
					}
				}
				AustriaUtil.toast(getActivity(), R.string.topic_talking_hot_get_failure);
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// The retry view replaces the list only when no rows are shown; otherwise existing
				// rows stay and only the pull states are stopped.
				if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
					showRetry();
				}

				mXlvHotTopics.stopRefresh(); //停止下拉刷新
				mXlvHotTopics.stopLoadMore();
			}
		});
	}
}
