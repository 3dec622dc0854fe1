/*
 * Searches topics by keyword and shows the matches in a paged pull-to-refresh list, or a tip when
 * nothing matches. initTop checks the typed keyword, stores it and resets paging, then
 * updateNewHotTopics sends the request; the list's refresh and load-more gestures and the retry
 * action call that same method. The page counter, the current keyword and a Boolean kept in the
 * list view's tag are shared by every callback. The tag says whether results have been shown yet,
 * which decides between full-screen loading or retry states and the list's own indicators. Answers
 * whose page or keyword no longer match the current state are dropped.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.GetHotTopicsReq;
import com.evlaria.app.data.bean.resp.GetHotTopicsResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TalksDiscoverAdapter;
import com.evlaria.app.ui.base.BaseSearchActivity;
import com.evlaria.app.ui.base.ConfirmCallback;
import com.evlaria.app.ui.base.InputCallback;
import com.evlaria.app.ui.widget.xlistview.XListView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

public class SearchTalksActivity extends BaseSearchActivity {
    
    /**
     * Next page to request. It is reset to 1 on each new search or refresh, and onComplete
     * advances it only while the adapter holds fewer items than the reported total.
     */
    private int                    mHotTopicsPageNum        = 1;                            
    
    private XListView              mXlvHotTopics;                                           // 话题列表视图
    private TextView               mTvNoneTopic;                                            // 抱歉没有相关话题
    
    private TalksDiscoverAdapter   mHotTopicTalksAdapter;                                   // 热聊适配器
                                                                                            
    /**
     * Passed as the delay for load-more requests only; searches, refreshes and retries pass 0.
     */
    private static final int       REQUEST_DELAY            = 2 * 1000;                     // 延时加载
                                                                                            
    /**
     * Last accepted search text. The response guard compares against this exact String object, so
     * each new search makes requests still in flight stale.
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
        
        // Starts with no data; onComplete fills it with refresh for page 1 and with addHotTopics
        // for later pages.
        mHotTopicTalksAdapter = new TalksDiscoverAdapter(this, null);
        mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);
        
        // Both gestures stay off until a first non-empty result arrives, so nothing can be pulled
        // before a keyword has been searched.
        mXlvHotTopics.setPullLoadEnable(false);
        mXlvHotTopics.setPullRefreshEnable(false);
        // The tag holds a Boolean "results shown" flag that every callback reads; false means the
        // full-screen loading and retry views are used.
        mXlvHotTopics.setTag(false);
        mXlvHotTopics.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
            
                // Refresh restarts from page 1 with the same keyword, so onComplete replaces the
                // adapter content.
                mHotTopicsPageNum = 1;
                updateNewHotTopics(0, mHotTopicsPageNum, mKeyword);
            }
            
            @Override
            public void onLoadMore() {
            
                // mHotTopicsPageNum already points at the next page, because onComplete increments
                // it after each partial load.
                updateNewHotTopics(REQUEST_DELAY, mHotTopicsPageNum, mKeyword);
            }
        });
    }
    
    /**
     * Binds page and keyword as finals so the callbacks can tell whether they still match the
     * activity state when the answer arrives.
     */
    private void updateNewHotTopics(int delayTime, final int page, final String keyword){
    
        GetHotTopicsReq req = new GetHotTopicsReq();
        req.setPage(page);
        req.setKeyword(keyword);
        EvlaRiaApplication.mEvlaRiaFuture
                .getHotTopics(delayTime, req, new EvlaRiaFutureListener(this){
                    
                    @Override
                    public void onStart(AgnettyResult result) {
                    
                        super.onStart(result);
                        
                        // Before the first result the whole screen shows a loading state; after
                        // that only the list's pull indicators show progress.
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            showLoading();
                        }
                    }
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                    
                        super.onComplete(result);
                        
                        // Drops stale answers: a response for an older keyword fails the reference
                        // check once a new search assigns a new String to mKeyword, and a repeated
                        // page fails once the counter has moved on. Indicators are then left to
                        // the newer request.
                        if (page != mHotTopicsPageNum || keyword != mKeyword) {
                            return;
                        }
                        
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            hideLoading();
                        }
                        
                        // Both are stopped whichever gesture started the request, so neither
                        // spinner stays visible.
                        mXlvHotTopics.stopRefresh();
                        mXlvHotTopics.stopLoadMore();
                        
                        GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();
                        // A null response or data, a total of 0, or no topics count as no result.
                        // Only page 1 clears the adapter and shows the empty tip.
                        if (resp == null || resp.getData() == null || resp.getData().getTotal() == 0 || !ListUtil.isNotEmpty(resp.getData().getTopics())) {
                            // A later page with nothing in it leaves the shown items, the page
                            // counter and load-more as they were.
                            if (mHotTopicsPageNum == 1) {
                                mHotTopicTalksAdapter.refresh(null);
                                
                                mXlvHotTopics.setVisibility(View.GONE);
                                mTvNoneTopic.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        mTvNoneTopic.setVisibility(View.GONE);
                        mXlvHotTopics.setVisibility(View.VISIBLE);
                        // From here on loading and errors no longer replace the list with
                        // full-screen states.
                        mXlvHotTopics.setTag(true);
                        
                        mXlvHotTopics.setPullLoadEnable(true);
                        mXlvHotTopics.setPullRefreshEnable(true);
                        // Page 1 replaces the list, so results of a new keyword or a refresh never
                        // mix with older ones.
                        if (mHotTopicsPageNum == 1) {
                            mHotTopicTalksAdapter.refresh(resp.getData().getTopics());
                        } else {
                            mHotTopicTalksAdapter.addHotTopics(resp.getData().getTopics());
                        }
                        
                        // Paging ends when the adapter holds as many items as the total. Example:
                        // total 25 with pages of 10 gives counts 10, 20, 25; the counter goes 1,
                        // 2, 3, and after the third page load-more is turned off with the counter
                        // left at 3.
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
                        
                        // Before any result a failure shows the retry screen; after results the
                        // list stays and only the toast reports it.
                        boolean hasData = (Boolean) mXlvHotTopics.getTag();
                        if (!hasData) {
                            showRetry();
                        }
                        mXlvHotTopics.stopRefresh();
                        mXlvHotTopics.stopLoadMore();
                        
                        // When the listener attaches Boolean true, the exception's own message is
                        // shown; any other attachment gets the generic failure text.
                        if (result.getAttach() instanceof Boolean) {
                            boolean flag = (Boolean) result.getAttach();
                            if (flag) {
                                EvlaRiaUtil.toast(SearchTalksActivity.this, result.getException()
                                        .getMessage());
                                return;
                            }
                        }
                        EvlaRiaUtil.toast(SearchTalksActivity.this,
                                R.string.topic_talking_mine_get_failure);
                    }
                    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                    
                        super.onNetUnavaiable(result);
                        
                        // Treated like a failure for the loading state and indicators, but without
                        // a toast.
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
        
        setOnSearchListener(new InputCallback(){
            
            @Override
            public void onInput(EditText searchContentEt, String content) {
            
                // The keyboard is hidden before the checks, so it closes even when the input is
                // rejected.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchContentEt.getWindowToken(), 0);
                
                if (StringUtil.isEmpty(content)) {
                    EvlaRiaUtil.toast(SearchTalksActivity.this, R.string.search_topic_title_null_tips);
                    return;
                }else if (content.length() > 10) {
                    EvlaRiaUtil.toast(SearchTalksActivity.this, R.string.search_topic_title_length_tips);
                    return;
                } else {
                    // A new search resets the page, clears the results flag so loading and retry
                    // take over the screen again, and sends page 1 with no delay.
                    mKeyword = content;
                    mHotTopicsPageNum = 1;
                    mXlvHotTopics.setTag(false);
                    updateNewHotTopics(0, mHotTopicsPageNum, mKeyword);
                }
            }
        });
        
        setOnRetryListener(new ConfirmCallback(){
            
            @Override
            public void confirm() {
            
                // Retry sends nothing until a keyword has been accepted, and reuses the current
                // page number and keyword.
                if (StringUtil.isNotBlank(mKeyword)) {
                    updateNewHotTopics(0, mHotTopicsPageNum, mKeyword);
                }
            }
        });
    }
}
