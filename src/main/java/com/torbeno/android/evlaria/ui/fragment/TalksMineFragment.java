/*
 * Shows the signed-in user's own topics in a pull-to-refresh list and pages through them with the
 * my-topics request. On login or view setup, the cached page stored under
 * GET_MY_TOPICS/userId/page is shown first. Every network load then goes through
 * updateNewMyTopics: pull refresh, load more, retry, resume with an empty list, login with no
 * usable cache, and the topic-update broadcast. Those callers share mMyTopicsPageNum: they reset
 * it to 1 before a fresh load, and onComplete moves it forward only while the server reports more
 * topics than the adapter holds. The broadcast receiver registered in initView is released in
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
import com.torbeno.android.evlaria.data.bean.base.MyTopicItem;
import com.torbeno.android.evlaria.data.bean.req.GetMyTopicsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetMyTopicsResp;
import com.torbeno.android.evlaria.data.cache.TalksListCache;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.TalksMineAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.PLA_AbsListView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class TalksMineFragment extends
		BaseFragment {
	public XListView mXlvMyTopics;

	private View mViewMyEmpty;
	
	/**
	 * One-based number of the next page to request. It is reset to 1 for every fresh load and set
	 * to page + 1 only when more topics remain, so load more always asks for the page after the
	 * last one that succeeded.
	 */
	private int mMyTopicsPageNum = 1;
	/**
	 * Delay in milliseconds passed to the future, used only for load-more requests; every other
	 * load uses 0.
	 */
	private static final int REQUEST_DELAY = 2 * 1000;

	private TalksListCache mTalksListCache;
	private TalksMineAdapter mTalksMineAdapter;
	private MyTopicUpdateMessageReceiver myMsgUpdateReceiver;

	protected PLA_AbsListView.OnScrollListener mOnScrollListener = null;
	protected XListView.OnTouchListener mOnTouchListener = null;

	@Override
	protected void onLogined() {
		super.onLogined();

		mXlvMyTopics.setVisibility(View.VISIBLE);
		
		// The key includes the current page counter, so for user "u7" on page 1 it is
		// GET_MY_TOPICS + "/u7/1". After paging has advanced, it points at a later page's entry.
		final String myTopicListCacheKey = AustriaCst.REQUEST_API.GET_MY_TOPICS + "/"
				+ AustriaApplication.mUser.getUserId() + "/"+mMyTopicsPageNum;
		
		TalksListCache mMyTopicListCache = AustriaApplication.mCacheFactory.getMyTopicListCache();
		//优先去缓存中获取数据
		final MyTopicItem mMyTopic = mMyTopicListCache.get(myTopicListCacheKey,
				new TypeToken<MyTopicItem>() {
				}.getType());
		// A cached entry counts only if its total is positive and its topic list is non-empty.
		// Anything else falls through to a network load of page 1.
		if (mMyTopic != null && mMyTopic.getTotal()>0 && ListUtil.isNotEmpty(mMyTopic.getTopics())) {
			
			// Reuse the existing adapter if there is one; otherwise create it only when the list
			// view has been bound.
			if (mTalksMineAdapter!=null) {
				mTalksMineAdapter.refresh(mMyTopic.getTopics());
			}else {
				if (mXlvMyTopics != null) {
					mTalksMineAdapter = new TalksMineAdapter(getActivity(),mMyTopic.getTopics());
					mXlvMyTopics.setAdapter(mTalksMineAdapter);
				}
			}
		}else {
			if (mXlvMyTopics != null) {
				mMyTopicsPageNum = 1;
				updateNewMyTopics(0,AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
			}
		}
	}

	@Override
	protected void onUnLogined() {
		super.onUnLogined();
		// These two views are shown only by onComplete when the response is a default-follow list,
		// so signing out hides them together with the list.
		getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
		getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
		mXlvMyTopics.setVisibility(View.GONE);
		
	}

	@Override
	public void preInit() {
		mTalksListCache = AustriaApplication.mCacheFactory.getMyTopicListCache();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_mytopic);
	}

	@Override
	public void initView(View view) {
		//list
		mXlvMyTopics = (XListView) view
				.findViewById(R.id.topic_talk_id_mine_list);
		// Load more stays off until a response shows that the server total exceeds the rows
		// already loaded.
		mXlvMyTopics.setPullLoadEnable(false);
		mXlvMyTopics.setPullRefreshEnable(true);

		// 设置mListView的adapter
		mTalksMineAdapter = new TalksMineAdapter(getActivity(), null);
		mXlvMyTopics.setAdapter(mTalksMineAdapter);

		if (mOnScrollListener != null) {
			mXlvMyTopics.setOnScrollListener(mOnScrollListener);
		}
		if (mOnTouchListener != null) {
			mXlvMyTopics.setOnTouchListener(mOnTouchListener);
		}
		
		// Registered on the host activity, so it must be paired with the unregisterReceiver call
		// in onDestroy.
		myMsgUpdateReceiver = new  MyTopicUpdateMessageReceiver(); 
		IntentFilter myMsgUpdateFilter = new IntentFilter();
		myMsgUpdateFilter.addAction("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");
		getActivity().registerReceiver(myMsgUpdateReceiver, myMsgUpdateFilter);
		
		mXlvMyTopics.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				// Requests mMyTopicsPageNum, which onComplete has already moved past the last
				// loaded page.
				updateNewMyTopics(REQUEST_DELAY,AustriaApplication.mUser.getUserId(),mMyTopicsPageNum);
			}

			@Override
			public void onRefresh() {
				mMyTopicsPageNum = 1;
				updateNewMyTopics(0,AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
			}
		});
		// The empty-state tip lives in a list footer rather than replacing the list, and stays
		// hidden until page 1 comes back empty.
		View viewMy = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_empty, null);
		viewMy.setOnClickListener(null);
		mXlvMyTopics.addFooterView(viewMy);
		((TextView)viewMy.findViewById(R.id.text_empty_id_tip)).setText(R.string.topic_talking_my_empty);
		mViewMyEmpty = viewMy.findViewById(R.id.text_empty_id_tip_root);
		mViewMyEmpty.setVisibility(View.GONE);
		
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				// Signed out, there is no user id to request with, so retry opens login instead.
				if (AustriaApplication.mUser == null) {
					IntentManager.goLoginActivity(getActivity());
				}else {
					//刷新我的话题
					mMyTopicsPageNum = 1;
					updateNewMyTopics(0,AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
				}
			}
		});
		
		// showMyTopics builds its cache key from mUser, so it runs only when someone is signed in.
		if (AustriaApplication.mUser != null) {
			showMyTopics();
		}
	}
	

	@Override
	public void onDestroy() {
		if (myMsgUpdateReceiver != null) {
			getActivity().unregisterReceiver(myMsgUpdateReceiver);
			myMsgUpdateReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AustriaApplication.mUser!=null) {
			// Reloads only when nothing is shown, so returning to the screen keeps the pages
			// already loaded.
			if (mTalksMineAdapter == null || mTalksMineAdapter.getCount() == 0) {
				mMyTopicsPageNum = 1;
				updateNewMyTopics(0,AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
			}
		}else{
			getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
			getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
			mTalksMineAdapter.refresh(null);
		}
	}
	
	/**
	 * 接受我的话题变更的广播
	 */
	private class MyTopicUpdateMessageReceiver extends BroadcastReceiver {  
	    @Override  
	    public void onReceive(Context context, Intent intent) { 
	    	// Any topic-change broadcast reloads from page 1, replacing the whole list.
	    	if (AustriaApplication.mUser!=null) {
	    		mMyTopicsPageNum = 1;
				updateNewMyTopics(0,AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
			}
	    }  
	}  
	
	/**
	 * Shows cached topics at once, if the entry has a positive total and topics, and then asks the
	 * list view for a manual refresh.
	 */
	private void showMyTopics(){		
		final String myTopicListCacheKey = AustriaCst.REQUEST_API.GET_MY_TOPICS + "/"
				+ AustriaApplication.mUser.getUserId() + "/"+mMyTopicsPageNum;
		final MyTopicItem mMyTopic = mTalksListCache.get(myTopicListCacheKey,
				new TypeToken<MyTopicItem>() {
				}.getType());
		if (mMyTopic != null && mMyTopic.getTotal()>0 && ListUtil.isNotEmpty(mMyTopic.getTopics())) {			
			mTalksMineAdapter.refresh(mMyTopic.getTopics());
		}
		mXlvMyTopics.manualRefresh();
	}
	
	/**
	 * page is final so the callbacks compare against the page actually requested, not the shared
	 * counter, which another load may change meanwhile.
	 */
	private void updateNewMyTopics(int delayTime,String userId,final int page){
		GetMyTopicsReq req = new GetMyTopicsReq();
		req.setUserId(userId);
		req.setPage(page);
		
		AustriaApplication.mAustriaFuture.getMyTopics(delayTime, req, new AustriaFutureListener(getActivity()) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The full-screen loading state appears only when the list is empty, so existing
				// rows stay visible during a refresh.
				if (mTalksMineAdapter == null
						|| mTalksMineAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				if (mTalksMineAdapter == null
						|| mTalksMineAdapter.getCount() == 0) {
					hideLoading();
				}		
				// The empty footer and both pull indicators are reset on every completion, before
				// the response decides what to show.
				mViewMyEmpty.setVisibility(View.GONE);
				mXlvMyTopics.stopRefresh();
				mXlvMyTopics.stopLoadMore();
				
				GetMyTopicsResp resp = (GetMyTopicsResp) result.getAttach();
				//判断请求是否成功
				if(resp != null && resp.getData() != null &&resp.getData().getTotal()!=0 &&ListUtil.isNotEmpty(resp.getData().getTopics())){						            
		            // A success needs a non-null body with a non-zero total and a non-empty topic
		            // list. Any other result is handled as "no data" in the else branch.
		            boolean mDefaultFollowTopic = resp.getData().isDefaultFollow();
		            if(mDefaultFollowTopic){
	            		getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.VISIBLE);
	            		getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.VISIBLE);
	            	}else{
	            		getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
	            		getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
	            	}
		            
		            // Page 1 replaces the list; later pages append to it.
		            if (page == 1) {
		            	if (mTalksMineAdapter == null) {
			            	mTalksMineAdapter = new TalksMineAdapter(mContext, null);
							mXlvMyTopics.setAdapter(mTalksMineAdapter);
						}

		            	//刷新
		            	mTalksMineAdapter.refresh(resp.getData().getTopics());
		            }else {
						//添加列表
		            	mTalksMineAdapter.addMyTopics(resp.getData().getTopics());							            	
					}												
						
		            // Example: with total 25, page 1 loads 20 rows, so 25 > 20 keeps load more on
		            // and the next page becomes 2. Once page 2 brings the count to 25, load more
		            // is turned off and the counter stays put.
		            if (resp.getData().getTotal() <= mTalksMineAdapter.getCount()) {
		            	mXlvMyTopics.setPullLoadEnable(false);
					}else {
						mXlvMyTopics.setPullLoadEnable(true);
			            mMyTopicsPageNum = page + 1;
					}
				}else {
					// An empty page 1 shows the empty footer and clears the list. The return skips
					// the "no more data" toast, which only later pages trigger.
					if (page == 1) {
						mViewMyEmpty.setVisibility(View.VISIBLE);
						if (mTalksMineAdapter!=null) {
							mTalksMineAdapter.refresh(null);
						}
						return;
					}				
					AustriaUtil.toast(getActivity(),R.string.topic_talking_no_more_data);
					mXlvMyTopics.setPullLoadEnable(false);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				
				// With no network, the retry view replaces the content only when nothing is
				// displayed; otherwise only the pull indicators stop.
				if (mTalksMineAdapter == null
						|| mTalksMineAdapter.getCount() == 0) {
					showRetry();
				}
				
				mXlvMyTopics.stopRefresh();
				mXlvMyTopics.stopLoadMore();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);

				if (mTalksMineAdapter == null
						|| mTalksMineAdapter.getCount() == 0) {
					showRetry();
				}
				mXlvMyTopics.stopRefresh();
				mXlvMyTopics.stopLoadMore();
				
				// A Boolean true attachment means the exception's own message is shown. Every
				// other case falls through to the generic failure toast.
				if (result != null && result.getAttach() != null
						&& result.getAttach() instanceof Boolean) {
					boolean flag = (Boolean) result.getAttach();
					if (flag) {
						AustriaUtil.toast(getActivity(),
								result.getException().getMessage());
						return;
					}
				}
				AustriaUtil.toast(getActivity(),R.string.topic_talking_mine_get_failure);
			}
		});
	}

	/**
	 * Both listeners are applied only in initView, so they must be set before the view is built.
	 */
	public void setOnScrollListener(
			PLA_AbsListView.OnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}

	public void setOnTouchListener(
			XListView.OnTouchListener onTouchListener) {
		this.mOnTouchListener = onTouchListener;
	}
}
