/*
 * Shows the signed-in user's topics in a pull-to-refresh list whose pages are numbered from 1.
 * initView wires up the list, the adapter, an empty-message footer, the retry handler and the
 * broadcast actions. If a user is signed in, it then calls showMyTopics, which draws any cached
 * first page before asking the server. Every load goes through updateNewMyTopics, whose listener
 * replaces the adapter contents for page 1, appends for later pages and moves mMyTopicsPageNum
 * past the page it asked for. The login, logout and topic-update broadcasts, and onResume when the
 * list is empty, restart the list at page 1 and use the views and adapter built in initView.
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
import com.evlaria.app.data.bean.base.MyTopicItem;
import com.evlaria.app.data.bean.req.GetMyTopicsReq;
import com.evlaria.app.data.bean.resp.GetMyTopicsResp;
import com.evlaria.app.data.cache.TalksListCache;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TalksMineAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

public class TalksMineFragment extends BaseFullFragment {

    /**
     * Delay in milliseconds handed to the request on pull-up loads; pull-down, retry, resume and
     * broadcast loads pass 0.
     */
    private static final int        REQUEST_DELAY      = 2000;
	
    public  PullToRefreshListView   mXlvMyTopics;
    private View                    mViewMyEmpty;
    /**
     * Next page to request: starts at 1, is reset to 1 before every fresh load and is set to
     * requested page + 1 when a reply completes.
     */
    private int                     mMyTopicsPageNum   = 1;
    
    /**
     * Cache of the user's topic pages that showMyTopics reads; it is filled in preInit, before
     * initView uses it.
     */
    private TalksListCache          mTalksListCache;
    private TalksMineAdapter        mTalksMineAdapter;

    /**
     * Reacts to the three actions registered in initView: login shows the list and reloads page 1,
     * logout hides the list and its default-follow header, and a topic update reloads page 1 only
     * while a user is signed in.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if(intent != null && StringUtil.isNotBlank(intent.getAction())){
            if("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())){
            	mXlvMyTopics.setVisibility(View.VISIBLE);
            	// Cache key is GET_MY_TOPICS/userId/page, built from the page counter reset to 1,
            	// as showMyTopics reads page 1.
            	mMyTopicsPageNum = 1;
            	String key = EvlaRiaCst$REQUEST_API.GET_MY_TOPICS + "/" + EvlaRiaApplication.mUser.getUserId() 
            			+ "/" + mMyTopicsPageNum;
            	TalksListCache mMyTopicListCache = EvlaRiaApplication.mCacheFactory.getMyTopicListCache();
        		// A cached entry is drawn only if it reports a total above 0 and a non-empty topic
        		// list; in both branches a network fetch of page 1 follows, so the cache only
        		// fills the gap until the reply arrives.
        		MyTopicItem mMyTopic = mMyTopicListCache.get(key, new TypeToken<MyTopicItem>(){}.getType());
        		if(mMyTopic != null && mMyTopic.getTotal() > 0 && ListUtil.isNotEmpty(mMyTopic.getTopics())){
        			mTalksMineAdapter.refresh(mMyTopic.getTopics());
        			updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
        		}else{
        			if(null != mXlvMyTopics){
        				mMyTopicsPageNum = 1;
        				updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
        			}
        		}
            	
            }
            if("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION".equals(intent.getAction())){
            	// The header and divider are shown again only by updateNewMyTopics, when a
            	// non-empty reply is flagged as a default follow.
            	getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
            	getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
            	mXlvMyTopics.setVisibility(View.GONE);
            }
            if("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION".equals(intent.getAction())){
            	if(EvlaRiaApplication.mUser != null){
            		mMyTopicsPageNum = 1;
            		updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
            	}
            }
        }
    }

    @Override
    public void preInit() {
    	
        mTalksListCache = EvlaRiaApplication.mCacheFactory.getMyTopicListCache();
        
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_mytopic);
        
    }

    @Override
    public void initView(View view) {
        
    	mXlvMyTopics = (PullToRefreshListView) view.findViewById(R.id.topic_talk_id_mine_list);
    	// BOTH enables pull-up paging; an empty reply narrows this to PULL_FROM_START, and
    	// pull-down sets BOTH again.
    	mXlvMyTopics.setMode(Mode.BOTH);
    	
    	mTalksMineAdapter = new TalksMineAdapter(getActivity(), null);
    	mXlvMyTopics.setAdapter(mTalksMineAdapter);
        registerAction("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");
        
        mXlvMyTopics.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mMyTopicsPageNum = 1;
				mXlvMyTopics.setMode(Mode.BOTH);
				updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for whatever page the counter points at, which is one past the last
				// completed reply.
				updateNewMyTopics(REQUEST_DELAY, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
			}
		});
        
        // The empty message lives in a list footer, so the list stays on screen; only its inner
        // root is toggled, hidden here and shown when page 1 comes back empty.
        View viewMy = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_empty, null);
    	viewMy.setOnClickListener(null);
    	mXlvMyTopics.getRefreshableView().addFooterView(viewMy);
    	TextView tvTip = (TextView) viewMy.findViewById(R.id.text_empty_id_tip);
    	tvTip.setText(R.string.topic_talking_my_empty);
    	mViewMyEmpty = viewMy.findViewById(R.id.text_empty_id_tip_root);
    	mViewMyEmpty.setVisibility(View.GONE);
    	
    	// Retry sends a signed-out user to login; otherwise it repeats the page the counter points
    	// at, which failures leave unchanged.
    	setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetry() {
				if(EvlaRiaApplication.mUser == null){
					IntentManager.goLoginActivity(getActivity());
				}else{
					updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
				}
			}
		});
    	
    	// Signed-out users get no first load here; the login broadcast triggers it later.
    	if(null != EvlaRiaApplication.mUser)showMyTopics();
    	
    	registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    	registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
    	
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(EvlaRiaApplication.mUser != null){
        	if(mTalksMineAdapter == null || mTalksMineAdapter.getCount() == 0){
        		mMyTopicsPageNum = 1;
        		updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
        	}
        }else{
        	getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
        	getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
        	mTalksMineAdapter.refresh(null);
        }
    }


    /**
     * The cache key always ends in the literal page "1". On a hit, the cached rows are shown and
     * refreshed quietly; on a miss, the loading view covers the screen until the reply's
     * hideLoading.
     */
    private void showMyTopics() {
    	String key = EvlaRiaCst$REQUEST_API.GET_MY_TOPICS + "/" + EvlaRiaApplication.mUser.getUserId() + "/" + "1";
		MyTopicItem mMyTopic = mTalksListCache.get(key, new TypeToken<MyTopicItem>(){}.getType());
		if(mMyTopic != null && mMyTopic.getTotal() > 0 && ListUtil.isNotEmpty(mMyTopic.getTopics())){
			mTalksMineAdapter.refresh(mMyTopic.getTopics());
			updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
		}else{
			showLoading();
			updateNewMyTopics(0, EvlaRiaApplication.mUser.getUserId(), mMyTopicsPageNum);
		}
		
	}

	/**
	 * page is final so that the listener decides between refresh and append by the page it
	 * requested, not by the counter, which another load may change while this one waits.
	 */
	private void updateNewMyTopics(int delayTime, String userId, final int page) {
    	
    	GetMyTopicsReq req = new GetMyTopicsReq();
    	req.setUserId(userId);
    	req.setPage(page);
    	
        EvlaRiaApplication.mEvlaRiaFuture.getMyTopics(delayTime, req, new EvlaRiaFutureListener(getActivity()){
        	
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
            }

            @Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The loading view from showMyTopics is cleared and the empty footer is hidden
				// first, so each reply starts from a clean state.
				hideLoading();
				mViewMyEmpty.setVisibility(View.GONE);
				GetMyTopicsResp resp = (GetMyTopicsResp)result.getAttach();
				// A reply counts as having data only if data is present, the total is non-zero and
				// the topic list is non-empty; anything else takes the empty branch.
				if(resp != null && resp.getData() != null 
						&& resp.getData().getTotal() != 0 && ListUtil.isNotEmpty(resp.getData().getTopics())){
				    boolean mDefaultFollowTopic = resp.getData().isDefaultFollow();
				    if(mDefaultFollowTopic){
				    	getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.VISIBLE);
				    	getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.VISIBLE);
	                }else{
	                	getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
	                	getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
	                }
					if(page == 1){
						mTalksMineAdapter.refresh(resp.getData().getTopics());
					}else{
						mTalksMineAdapter.addMyTopics(resp.getData().getTopics());
					}
					mXlvMyTopics.onRefreshComplete();
				}else{
					// An empty page 1 shows the footer message and clears old rows, while an empty
					// later page only toasts; both turn off pull-up until the next pull-down.
					if(page == 1){
						mViewMyEmpty.setVisibility(View.VISIBLE);
						if(mTalksMineAdapter != null){
							mTalksMineAdapter.refresh(null);
						}
					}else{
						EvlaRiaUtil.toast(getActivity(), R.string.topic_talking_no_more_data);
					}
					mXlvMyTopics.onRefreshComplete();
				    mXlvMyTopics.setMode(Mode.PULL_FROM_START);
				}
				// The page counter is set past the requested page after every completed reply, empty
				// or not, and refresh versus append is decided from the requested page. Pull-down sets it to 1,
				// the reply replaces the list and leaves 2; the next pull-up asks for page 2,
				// appends it and leaves 3.
				mMyTopicsPageNum = page + 1;
			}
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
            	super.onNetUnavaiable(result);
            	// The retry screen appears only when there are no rows to keep. This path does not
            	// touch the page counter, so a later pull-up or retry asks for the same page
            	// again.
            	if(mTalksMineAdapter == null || mTalksMineAdapter.getCount() == 0){
                	showRetry();
                }
            	mXlvMyTopics.onRefreshComplete();
            }
            
            @Override
            public void onException(AgnettyResult result) {
            	super.onException(result);
            	if(mTalksMineAdapter == null || mTalksMineAdapter.getCount() == 0){
                	showRetry();
                }
            	mXlvMyTopics.onRefreshComplete();
                // Exceptions that are not AgnettyException always raise the failure toast.
                if(result.getException() instanceof AgnettyException){
                    AgnettyException e = (AgnettyException)result.getException();
                    // codes 200, 700-799, 4001 and 999 get no toast
                    if (e.getCode() != 200 
                    		&& (e.getCode() < 700 || e.getCode() > 799)
                    		&& e.getCode() != 4001
                    		&& e.getCode() != 999) {
                    	EvlaRiaUtil.toast(mContext, R.string.topic_talking_mine_get_failure);
                    }
                }else{
                    EvlaRiaUtil.toast(mContext, R.string.topic_talking_mine_get_failure);
                }
            }
        });
    	
    }
	
}
