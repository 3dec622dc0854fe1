/*
 * Shows the users who liked one topic post in a pull-to-refresh list, 20 per page. initViews sets
 * the list tag to false, shows the loading view and requests page 1 after REQUEST_DELAY.
 * LikeRefreshListener and LikeRetryListener start the later loads, and LikeListFutureListener
 * fills the adapter and advances mPageNum. Each getList call cancels the pending future before
 * starting a new one, so at most one like request is kept.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.GetTopicPostLikesReq;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TopicPostLikeAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;

public class TopicPostLikeListActivity extends BaseTopActivity  {

    private static final int REQUEST_DELAY = 2000;
    
    PullToRefreshListView mPTRListView;

    TopicPostLikeAdapter mAdapter;
    
    private String mTopicPostId;
    
    /**
     * The pending request, kept so that getList can cancel it before issuing another.
     */
    private AgnettyFuture mGetTopicPostLikeFuture;
    
    int mPageNum = 1;
    
    private int mPageSize = 20;
    
    @Override
    protected void init() {
        super.init();
        if(getIntent() != null){
            mTopicPostId = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_post_like_list);
    }

    @Override
    protected void initViews() {
        mPTRListView = (PullToRefreshListView) findViewById(R.id.topic_post_like_list_id);
        mAdapter = new TopicPostLikeAdapter(this);
        mPTRListView.setAdapter(mAdapter);
        mPTRListView.setMode(Mode.BOTH);
        initListeners();
        // The tag must hold a Boolean before the first request, because the listener unboxes it.
        // False leaves hiding the loading view to the listener.
        mPTRListView.setTag(false);
        showLoading();
        getList(REQUEST_DELAY, mPageNum);
    }

    @Override
    protected void initListeners() {
        mPTRListView.setOnRefreshListener(new LikeRefreshListener(this));
        setOnRetryListener(new LikeRetryListener(this));
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.common_zan);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.topic_post_comment_send_btn_id:
                sendComment();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    
    final void getList(int delay, int num){
        // Cancelling first stops an older result from arriving after a newer request, such as a
        // slow pull-up that finishes after a pull-down has reset the page.
        if(mGetTopicPostLikeFuture != null){
            mGetTopicPostLikeFuture.cancel();
            mGetTopicPostLikeFuture = null;
        }
        GetTopicPostLikesReq req = new GetTopicPostLikesReq();
        req.setPage(mPageNum);
        req.setSize(mPageSize);
        // Page 1 sends total 0 and later pages send 1, the same rule the comment list uses.
        req.setTotal(mPageNum == 1 ? 0 : 1);
        req.setPostId(mTopicPostId);
        mGetTopicPostLikeFuture = EvlaRiaApplication.mEvlaRiaFuture.getTopicPostLikes(delay, req, new LikeListFutureListener(this, this, num));
    }
    
    private void sendComment() {
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
}
