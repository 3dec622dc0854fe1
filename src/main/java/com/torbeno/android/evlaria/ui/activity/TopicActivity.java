/*
 * Shows a horizontal pager of topic cards, seeded from the topic cache and refreshed from the
 * network on every resume. initViews builds the pager and adapter from the cached list. getTopic's
 * listener replaces that list only when it has changed at the front, and shows the loading or
 * retry view only while no topics are held. onPageScrolled marks whether the pager sits on the
 * first or last page. onPageScrollStateChanged then turns those marks into the refresh or
 * load-more handler once scrolling goes idle, and each handler detaches the page listener for one
 * second.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.data.bean.base.Topic;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.TopicAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.app.R;

import java.util.List;

public class TopicActivity extends BaseFullActvity implements ViewPager.OnPageChangeListener {
    
    private static final int PAGE_SIZE = 10;
    
    private JazzyViewPager mJvpTopic;
    
    private TopicAdapter mAdapter;
    
    private List<Topic> mTopics;
    
    private int mPageIndex = 1;
    
    /**
     * Set by onPageScrolled and read when scrolling goes idle; true while the left-edge page is
     * the first one.
     */
    private boolean isRefresh = false;
    
    /**
     * Set by onPageScrolled; true while the left-edge page is the last one.
     */
    private boolean isLoadMore = false;
    
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume keeps the cached list current; the listener decides whether the
        // adapter is updated.
        getTopic();
        EASM.onEvent(this, EStatEvent.STAT_EVENT_ONTOPICLIST.getEvtId(), EStatEvent.STAT_EVENT_ONTOPICLIST.getEvtName());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getTopic();
            }
        });
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic);
    }
    
    @Override
    protected void initViews() {
        mJvpTopic = (JazzyViewPager) findViewById(R.id.topic_id_image_pager);
        mJvpTopic.setOffscreenPageLimit(5);
        // A negative margin of 24% of screen width pulls neighbouring cards into view, e.g. -259
        // px on a 1080 px wide screen. The offscreen limit keeps up to five pages on either side
        // alive.
        int margin = -(int) (DeviceUtil.getDevice(this).getWidth() * 0.24);
        mJvpTopic.setPageMargin(margin);
        
        // When the cache yields no topics, the callbacks in getTopic show the loading view and, on
        // failure, the retry view.
        mTopics = (List<Topic>) AustriaApplication.mCacheFactory.getTopicCache().get(AustriaCst.REQUEST_API.TOPIC,
                new TypeToken<List<Topic>>() {
                }.getType());
        mAdapter = new TopicAdapter(TopicActivity.this, mJvpTopic, mTopics);
        mJvpTopic.setAdapter(mAdapter);
        mJvpTopic.setOnPageChangeListener(TopicActivity.this);
    }
    
    private void getTopic() {
    	// Guests fetch with a null user id.
    	String userId = AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId();
    	
        AustriaApplication.mAustriaFuture.getTopic(userId,
        		
                new AustriaFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        if (ListUtil.isEmpty(mTopics)) {
                            showLoading();
                        }
                    }
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        if (ListUtil.isEmpty(mTopics)) {
                            hideLoading();
                        }
                        List<Topic> topics = (List<Topic>) result.getAttach();
                        LogUtil.d("------> 专题数量＝" + topics.size());
                        
                        // With no earlier list the result is taken as is. Otherwise it replaces
                        // the list only if either list is empty or the first topic differs. For
                        // example, cached [A,B] and fetched [A,C] leave the adapter unchanged.
                        if (mTopics == null) {
                            mTopics = topics;
                            mAdapter.add(topics, true);
                        } else {
                            // 比较第1个专题是否有变化
                            if (ListUtil.isEmpty(topics) || ListUtil.isEmpty(mTopics)
                                    || !topics.get(0).equalsObject(mTopics.get(0))) {
                                mTopics = topics;
                                mAdapter.add(topics, true);
                            }
                        }
                        
                        
                    }
                    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Retry view only when nothing is on screen; with cached topics a failed
                        // refresh shows nothing.
                        if (ListUtil.isEmpty(mTopics)) {
                            showRetry();
                        }
                    }
                    
                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (ListUtil.isEmpty(mTopics)) {
                            showRetry();
                        }
                    }
                });
    }
    
    public void onLoadMore() {
        AustriaUtil.toast(TopicActivity.this, "最后一页了");
        
        // Detaching the listener for 1000 ms stops the idle state from re-firing this handler
        // while the user rests on the last page; the runnable reattaches it.
        mJvpTopic.setOnPageChangeListener(null);
        mJvpTopic.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.getCount();
                
                final int page = mPageIndex * PAGE_SIZE;
                
                mJvpTopic.setOnPageChangeListener(TopicActivity.this);
            }
        }, 1000);
    }
    
    
    public void onRefresh() {
        AustriaUtil.toast(TopicActivity.this, "重新加载新数据");
        
        // Same one-second detach as onLoadMore, for the first page.
        mJvpTopic.setOnPageChangeListener(null);
        mJvpTopic.postDelayed(new Runnable() {
            @Override
            public void run() {
                mJvpTopic.setOnPageChangeListener(TopicActivity.this);
            }
        }, 1000);
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.w("------> onLowMemory");
        // System.gc is only a request to the runtime.
        System.gc();
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                LogUtil.d("------> onPageScrollStateChanged=SCROLL_STATE_IDLE");
                
                if (isLoadMore) {
                    onLoadMore();
                }
                
                if (isRefresh) {
                    onRefresh();
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                LogUtil.d("------> onPageScrollStateChanged=SCROLL_STATE_DRAGGING");
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                LogUtil.d("------> onPageScrollStateChanged=SCROLL_STATE_SETTLING");
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.d("------> onPageScrolled.position=" + position);
        // position is the page at the left edge, so count-1 means the last page, e.g. 4 when there
        // are 5 cards.
        if (position == mAdapter.getCount() - 1 && mAdapter.getCount() > 0) {
            isLoadMore = true;
        } else {
            isLoadMore = false;
        }
        
        if (position == 0 && mAdapter.getCount() > 0) {
            isRefresh = true;
        } else {
            isRefresh = false;
        }
        
    }
    
    @Override
    public void onPageSelected(int position) {
        
        
    }
}
