/*
 * Shows hot topics in a pull-to-refresh list. Page 1 cached in HotTopicListCache is drawn first,
 * then page 1 is requested, and pull-up asks for the next page after REQUEST_DELAY.
 * mHotTopicsPageNum is shared by the refresh and retry listeners, the update broadcast and the
 * completion callback, which advances it only when a page brings topics. Whether a result replaces
 * or extends the list depends on the counter when the response lands, not on the page that was
 * requested. preInit has to run before initView, whose showHotTopics reads the cache.
 */
package com.evlaria.app.ui.fragment;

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
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.HotTopicItem;
import com.evlaria.app.data.bean.req.GetHotTopicsReq;
import com.evlaria.app.data.bean.resp.GetHotTopicsResp;
import com.evlaria.app.data.cache.HotTopicListCache;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TalksDiscoverAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 话题 -- 热门
 */
public class TalksDiscoverFragment extends BaseFullFragment {
	/**
	 * Passed as delayTime for pull-up loads only; the first load, pull-down, retry and the update
	 * broadcast pass 0.
	 */
	private static final int 				REQUEST_DELAY = 2000;
	
	public PullToRefreshListView			mXlvHotTopics;
	private TalksDiscoverAdapter 			mHotTopicTalksAdapter;
	private View							mViewHotEmpty;
	
	private HotTopicListCache				mHotTopicListCache;
	
	private int								mHotTopicsPageNum = 1;
		
	@Override
	public void preInit() {
		mHotTopicListCache = EvlaRiaApplication.mCacheFactory.getHotTopicListCache();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_hottopic);
	}

	@Override
	public void initView(View view) {
		mXlvHotTopics = (PullToRefreshListView) view.findViewById(R.id.topic_talk_id_hot_list);
		mXlvHotTopics.setMode(Mode.BOTH);
		// Built up front with no items, so the result handlers can call refresh or addHotTopics on
		// it directly.
		mHotTopicTalksAdapter = new TalksDiscoverAdapter(getActivity(), null);
		mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);
		registerAction("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION");
		mXlvHotTopics.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mHotTopicsPageNum = 1;
				mXlvHotTopics.setMode(Mode.BOTH);
				updateNewHotTopics(0, mHotTopicsPageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				updateNewHotTopics(REQUEST_DELAY, mHotTopicsPageNum);
			}
		});
		
		// The empty tip lives in a list footer inflated without a parent, and only its inner root
		// is shown or hidden, so the footer row itself stays in the list; passing null to
		// setOnClickListener makes the footer clickable, so taps on it are consumed.
		View viewHot = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_empty, null);
		viewHot.setOnClickListener(null);
		mXlvHotTopics.getRefreshableView().addFooterView(viewHot);
		TextView tvCommentTip = (TextView) viewHot.findViewById(R.id.text_empty_id_tip);
		tvCommentTip.setText(R.string.topic_talking_hot_empty);
		mViewHotEmpty = viewHot.findViewById(R.id.text_empty_id_tip_root);
		mViewHotEmpty.setVisibility(View.GONE);
		
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// The counter is not reset here; a failure leaves it unchanged, so this asks again
				// for the page that failed.
				updateNewHotTopics(0, mHotTopicsPageNum);
			}
		});
		
		showHotTopics();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showHotTopics() {
		// Only page 1 is cached under this key, with no user part; a usable cached page is shown
		// and refreshed quietly, otherwise the loading overlay stays until a result arrives.
		String key = EvlaRiaCst$REQUEST_API.GET_HOT_TOPICS + "/1";
		HotTopicItem mHotTopic = mHotTopicListCache.get(key, new TypeToken<HotTopicItem>() {
		}.getType());
		if(mHotTopic != null && mHotTopic.getTotal() >0 && ListUtil.isNotEmpty(mHotTopic.getTopics())) {
			mHotTopicTalksAdapter.refresh(mHotTopic.getTopics());
			updateNewHotTopics(0, mHotTopicsPageNum);
		} else {
			showLoading();
			updateNewHotTopics(0, mHotTopicsPageNum);
		}
	}
	
	public void updateNewHotTopics(int delayTime, final int page) {
		GetHotTopicsReq req = new GetHotTopicsReq();
		req.setPage(page);
		EvlaRiaApplication.mEvlaRiaFuture.getHotTopics(delayTime, req, new EvlaRiaFutureListener(getActivity()) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Hidden on every completion, whether or not the overlay was shown.
				hideLoading();
				mViewHotEmpty.setVisibility(View.GONE);
				GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();
				// A page counts as data only when total is non-zero and the topic list is
				// non-empty; for example, after page 1 succeeds the counter is 2, and if page 2
				// comes back empty the counter stays 2, the no-more-data toast shows and pull-up
				// is off until pull-down sets BOTH again.
				if (resp != null && resp.getData() != null && resp.getData().getTotal() != 0 && ListUtil.isNotEmpty(resp.getData().getTopics())) {
					if (mHotTopicsPageNum == 1) {
						mHotTopicTalksAdapter.refresh(resp.getData().getTopics());
					} else {
						mHotTopicTalksAdapter.addHotTopics(resp.getData().getTopics());
					}
					mHotTopicsPageNum++;
					mXlvHotTopics.onRefreshComplete();
				} else {
					// On an empty first page the list is cleared and the empty tip shown; the
					// no-more-data toast below appears in this case too.
					if (mHotTopicsPageNum == 1) {
						mViewHotEmpty.setVisibility(View.VISIBLE);
						if (mHotTopicTalksAdapter != null) {
							mHotTopicTalksAdapter.refresh(null);
						}
					}

					EvlaRiaUtil.toast(getActivity(), R.string.topic_talking_no_more_data);
					mXlvHotTopics.onRefreshComplete();
					mXlvHotTopics.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Retry appears only when no topics are listed.
				if(mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0){
					showRetry();
				}
				mXlvHotTopics.onRefreshComplete();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					// Codes 200, 700 to 799, 4001 and 999 return with no toast; other codes and
					// non-Agnetty exceptions show the failure toast.
					if(e.getCode() == 200){
						return;
					}
					if((e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001 || e.getCode() == 999){
						return;
					}
					EvlaRiaUtil.toast(mContext, R.string.topic_talking_hot_get_failure);
				} else {
					EvlaRiaUtil.toast(mContext, R.string.topic_talking_hot_get_failure);
				}
			}
			
			@Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
				if(mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0){
					showRetry();
				}
                mXlvHotTopics.onRefreshComplete();
            }
		});
	}

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if(intent != null && StringUtil.isNotBlank(intent.getAction())){
            if("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION".equals(intent.getAction())){
            	// Reloads from the first page. Pull-up is turned on again.
            	mHotTopicsPageNum = 1;
            	mXlvHotTopics.setMode(Mode.BOTH);
            	updateNewHotTopics(0, mHotTopicsPageNum);
            }
        }
    }
}
