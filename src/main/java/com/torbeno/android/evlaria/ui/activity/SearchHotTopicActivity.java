/*
 * Searches topics by keyword and lists the matches page by page in a pull-to-refresh list, or
 * shows a tip when none match. The search box callback checks the text, stores it as the current
 * keyword and restarts paging; updateNewHotTopics then sends the request, and the refresh,
 * load-more and retry actions reuse it. A page counter, the current keyword and a Boolean in the
 * list view's tag are shared across callbacks, the tag choosing between full-screen loading or
 * retry and the list's own indicators. Each answer is checked against the current page and keyword
 * before it touches the view.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.GetHotTopicsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetHotTopicsResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.HotTopicTalksAdapter;
import com.torbeno.android.evlaria.ui.base.BaseSearchActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class SearchHotTopicActivity extends BaseSearchActivity {
    
    /**
     * Page the next request asks for; set back to 1 by a search or refresh and moved forward in
     * onComplete only while more items remain than the adapter holds.
     */
    private int                    mHotTopicsPageNum        = 1;                            // 热聊
                                                                                            
    private XListView              mXlvHotTopics;                                           // 话题列表视图
    private TextView               mTvNoneTopic;                                            // 抱歉没有相关话题
    
    private HotTopicTalksAdapter   mHotTopicTalksAdapter;                                   // 热聊适配器
                                                                                            
    /**
     * Delay handed to getHotTopics for load-more; every other caller passes 0.
     */
    private static final int       REQUEST_DELAY            = 2 * 1000;                     // 延时加载
                                                                                            
    /**
     * Accepted keyword; onComplete compares by reference, so an answer counts as current only if
     * it was requested with this same String object.
     */
    private String                 mKeyword;
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_hottopic);
    }
    
    @Override
    protected void initViews() {
        mXlvHotTopics = (XListView) findViewById(R.id.search_topic_id_topic_list);
        mTvNoneTopic = (TextView) findViewById(R.id.search_topic_id_none_tips);
        
        // Created empty; page 1 results go in through refresh, later pages through addHotTopics.
        mHotTopicTalksAdapter = new HotTopicTalksAdapter(this, null);
        mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);
        
        // Pulling stays disabled until a search returns topics.
        mXlvHotTopics.setPullLoadEnable(false);
        mXlvHotTopics.setPullRefreshEnable(false);
        // Boolean flag meaning "topics have been shown"; false lets loading and retry cover the
        // screen.
        mXlvHotTopics.setTag(false);
        mXlvHotTopics.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
            
                // Refresh restarts at page 1 with the current keyword, so its result replaces what
                // is shown.
                mHotTopicsPageNum = 1;
                updateNewHotTopics(0, mHotTopicsPageNum, mKeyword);
            }
            
            @Override
            public void onLoadMore() {
            
                // No reset here: the counter was already advanced by the last partial page.
                updateNewHotTopics(REQUEST_DELAY, mHotTopicsPageNum, mKeyword);
            }
        });
    }
    
    /**
     * page and keyword are final so every callback can compare them with the fields as they stand
     * when the answer comes back.
     */
    private void updateNewHotTopics(int delayTime, final int page, final String keyword){
    
        GetHotTopicsReq req = new GetHotTopicsReq();
        req.setPage(page);
        req.setKeyword(keyword);
        AustriaApplication.mAustriaFuture
                .getHotTopics(delayTime, req, new AustriaFutureListener(this){
                    
                    @Override
                    public void onStart(AgnettyResult result) {
                    
                        super.onStart(result);
                        
                        // Full-screen loading only until the first topics are shown; later
                        // requests rely on the list's header and footer.
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            showLoading();
                        }
                    }
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                    
                        super.onComplete(result);
                        
                        // A search sets mKeyword to a new String, so an answer for an earlier
                        // search fails this check even if the text is equal; an answer for a page
                        // the counter has passed is dropped too.
                        if (page != mHotTopicsPageNum || keyword != mKeyword) {
                            return;
                        }
                        
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            hideLoading();
                        }
                        
                        // Both indicators are stopped because either gesture may have started this
                        // request.
                        mXlvHotTopics.stopRefresh();
                        mXlvHotTopics.stopLoadMore();
                        
                        GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();
                        // No answer, no data, a total of 0 or an empty topic list all count as no
                        // result.
                        if (resp == null || resp.getData() == null || resp.getData().getTotal() == 0 || !ListUtil.isNotEmpty(resp.getData().getTopics())) {
                            // Only page 1 empties the adapter and shows the none tip; an empty
                            // later page changes nothing.
                            if (mHotTopicsPageNum == 1) {
                                mHotTopicTalksAdapter.refresh(null);
                                
                                mXlvHotTopics.setVisibility(View.GONE);
                                mTvNoneTopic.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        mTvNoneTopic.setVisibility(View.GONE);
                        mXlvHotTopics.setVisibility(View.VISIBLE);
                        // After this, errors and loading leave the list on screen.
                        mXlvHotTopics.setTag(true);
                        
                        mXlvHotTopics.setPullLoadEnable(true);
                        mXlvHotTopics.setPullRefreshEnable(true);
                        // Page 1 replaces the content so a refresh or a new keyword starts clean.
                        if (mHotTopicsPageNum == 1) {
                            mHotTopicTalksAdapter.refresh(resp.getData().getTopics());
                        } else {
                            mHotTopicTalksAdapter.addHotTopics(resp.getData().getTopics());
                        }
                        
                        // Once the adapter count reaches the total, load-more is switched off.
                        // Example: total 12 with pages of 10 gives 10 then 12; the counter goes to
                        // 2 after page 1 and stays at 2.
                        if (resp.getData().getTotal() == mHotTopicTalksAdapter.getCount()) {
                            mXlvHotTopics.setPullLoadEnable(false);
                        } else {
                            mXlvHotTopics.setPullLoadEnable(true);
                            mHotTopicsPageNum++;
                        }
                        
                    }
                    
                    @Override
                    public void onException(AgnettyResult result) {
                    
                        super.onException(result);
                        
                        // The retry screen appears only if nothing has been shown yet.
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            showRetry();
                        }
                        mXlvHotTopics.stopRefresh();
                        mXlvHotTopics.stopLoadMore();
                        
                        // A Boolean true attachment shows the exception's message; otherwise the
                        // generic failure string is shown.
                        if (result.getAttach() instanceof Boolean) {
                            boolean flag = (Boolean) result.getAttach();
                            if (flag) {
                                AustriaUtil.toast(SearchHotTopicActivity.this, result.getException()
                                        .getMessage());
                                return;
                            }
                        }
                        AustriaUtil.toast(SearchHotTopicActivity.this,
                                R.string.topic_talking_mine_get_failure);
                    }
                    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                    
                        super.onNetUnavaiable(result);
                        
                        // Same handling as a failure for loading state and indicators, with no
                        // toast.
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            showRetry();
                        }
                        mXlvHotTopics.stopRefresh();
                        mXlvHotTopics.stopLoadMore();
                    }
                });
    }
    
    @Override
    protected void initTop() {
    
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.common_search);
        showInput();
        setSearchHint(R.string.search_topic_content_hint);
        
        setOnSearchListener(new OnSearchListener(){
            
            @Override
            public void onSearch(EditText searchContentEt, String content) {
            
                // The keyboard is closed before the checks, so it also closes for rejected input.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchContentEt.getWindowToken(), 0);
                
                if (StringUtil.isEmpty(content)) {
                    AustriaUtil.toast(SearchHotTopicActivity.this, R.string.search_topic_title_null_tips);
                    return;
                }else if (content.length() > 10) {
                    AustriaUtil.toast(SearchHotTopicActivity.this, R.string.search_topic_title_length_tips);
                    return;
                } else {
                    // A new search starts from page 1, marks topics as not shown so loading covers
                    // the screen again, and sends without delay.
                    mKeyword = content;
                    mHotTopicsPageNum = 1;
                    mXlvHotTopics.setTag(false);
                    updateNewHotTopics(0, mHotTopicsPageNum, mKeyword);
                }
            }
        });
        
        setOnRetryListener(new OnRetryListener(){
            
            @Override
            public void onRetry() {
            
                // Nothing is resent before a keyword has been accepted; otherwise the current page
                // and keyword are requested again.
                if (StringUtil.isNotBlank(mKeyword)) {
                    updateNewHotTopics(0, mHotTopicsPageNum, mKeyword);
                }
            }
        });
    }
}
