/*
 * Shows two topic lists in tabs: the user's own topics on the left tab and hot topics on the
 * right. Each list is filled from its cache on first display and otherwise from paged server
 * requests. The request callbacks switch loading, retry and empty views, replace or append adapter
 * data, and move the page counter forward. Each list's view tag holds a Boolean meaning "already
 * shows data", which decides whether the full-screen loading and retry states appear. Tab
 * switches, pull gestures, resume, retry buttons and two broadcast receivers all lead into the
 * same two request methods, and the "mine" side needs a logged-in user.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.HotTopicItem;
import com.torbeno.android.evlaria.data.bean.base.MyTopicItem;
import com.torbeno.android.evlaria.data.bean.req.GetHotTopicsReq;
import com.torbeno.android.evlaria.data.bean.req.GetMyTopicsReq;
import com.torbeno.android.evlaria.data.bean.resp.GetHotTopicsResp;
import com.torbeno.android.evlaria.data.bean.resp.GetMyTopicsResp;
import com.torbeno.android.evlaria.data.cache.HotTopicListCache;
import com.torbeno.android.evlaria.data.cache.MyTopicListCache;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.HotTopicTalksAdapter;
import com.torbeno.android.evlaria.ui.adapter.MyTopicTalksAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTabActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class TopicTalkingActivity extends BaseTabActivity implements BaseTabActivity.OnTabListener {

    /**
     * Delay in ms, passed only with load-more requests; refreshes, retries, tab switches and
     * broadcasts pass 0 so they start at once.
     */
    private static final int REQUEST_DELAY = 2000; // 列表刷新时的延迟时间

    /**
     * Each list's view tag is a Boolean, set to false in initViews and to true once data is shown;
     * the callbacks unbox it, so it must be set before any request starts.
     */
    private XListView mXlvMyTopics; // 我的话题xlistview
    private XListView mXlvHotTopics; // 热门话题xlistview

    private View mViewMyEmpty; // 我的话题列表的空状态
    private View mViewHotEmpty; // 热门话题列表的空状态

    private MyTopicTalksAdapter mMyTopicTalksAdapter; // 我的话题listview适配器
    private HotTopicTalksAdapter mHotTopicTalksAdapter; // 热門话题listview适配器

    private MyTopicListCache mMyTopicListCache; // 我的话题列表缓存

    private HotTopicListCache mHotTopicListCache; // 热门话题列表缓存

    private MyTopicUpdateMessageReceiver mMyMsgUpdateReceiver;

    private HotTopicUpdateMessageReceiver mHotTopicUpdateReceiver;

    /**
     * Next page to request for my topics; reset to 1 on refresh and moved past the current page
     * after a successful load that leaves more items to fetch.
     */
    private int mMyTopicsPageNum = 1; // 获取我的话题列表的页码

    private int mHotTopicsPageNum = 1; // 获取热门话题列表的页码
    
    /**
     * Copied from the last successful my-topics response; onTabLeft uses it to show or hide the
     * default-follow header when the user returns to the left tab.
     */
    private boolean mDefaultFollowTopic = false; // 默认话题标记
    
    /**
     * Comes from the launch URI's "type" query parameter; 1 makes a logged-in user start on the
     * hot tab, and any other value, including the default 0, starts on mine.
     */
    private int type;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void initTop() {
        // Tab index 0 is the left "mine" tab and index 1 is the right "hot" tab, matching the
        // cases in onResume.
        showTab(R.string.topic_talking_mine_title, R.string.topic_talking_hot_title);
        
        
        // Without a user only the hot tab can load, so it is preselected along with the search and
        // create-topic buttons that onTabRight also shows.
        if (AustriaApplication.mUser == null) {
            //未登录
            setDefaultTab(1);
            showRightDrawable(R.drawable.topic_new_icon);
            showLeft(R.drawable.topic_search_ic);
        } else {
            if(type == 1){
                setDefaultTab(1);
            }else{
                setDefaultTab(0);
            }
        }

        setOnTabListener(this);

        setOnLeftListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                IntentManager.goSearchTopicActivity(TopicTalkingActivity.this);
            }
        });

        setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                // 新建话题
                IntentManager.goCreateTopicActivity(TopicTalkingActivity.this);
            }
        });

        // These retry buttons re-request the current page of their list with no delay.
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetryRight() {
                //热门话题列表的重试按钮
                updateNewHotTopics(0, mHotTopicsPageNum);
            }

            // A logged-out user is sent to login instead, because the my-topics request needs a
            // user id.
            @Override
            public void onRetryLeft() {
                //我的话题列表的重试按钮
                if (AustriaApplication.mUser == null) {
                    //未登录,进入登录界面
                    IntentManager.goLoginActivity(TopicTalkingActivity.this);
                } else {
                    //已登录,刷新我的话题列表
                    updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
                }
            }
        });
    }
    

    @Override
    protected void init() {
        super.init();
        // Both caches are looked up by API path plus page number; see showMyTopics for the key
        // format.
        mMyTopicListCache = AustriaApplication.mCacheFactory.getMyTopicListCache();
        mHotTopicListCache = AustriaApplication.mCacheFactory.getHotTopicListCache();
        
        Uri uri = getIntent().getData();
        if(uri != null){
            String typeStr = uri.getQueryParameter("type");
            if(StringUtil.isNotBlank(typeStr)){
                // A value that is not a number is ignored, which leaves type at 0 so the normal
                // default-tab rules apply.
                try {
                    type = Integer.parseInt(typeStr);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_talking);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab is re-applied on every resume so that a login or logout done elsewhere shows the
        // right list. Index 0 falls back to hot when logged out, because onTabLeft would otherwise
        // open login again.
        switch(getCurrentTab()){
        case 0:
            if (AustriaApplication.mUser == null) {
                //未登录
                setDefaultTab(1);
                onTabRight();
            } else {
                setDefaultTab(0);
                onTabLeft();
            }
            break;
        case 1:
            setDefaultTab(1);
            onTabRight();
            break;
        // Any other index is treated as the hot tab.
        default:
            setDefaultTab(1);
            onTabRight();
        
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are registered in initViews; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so this relies on initViews having run.
        unregisterReceiver(mMyMsgUpdateReceiver);
        unregisterReceiver(mHotTopicUpdateReceiver);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // A broadcast with a matching action reloads page 1 of its list through the receiver
        // classes at the end of this class.
        MyTopicUpdateMessageReceiver myMsgUpdateReceiver = new MyTopicUpdateMessageReceiver();
        IntentFilter myMsgUpdateFilter = new IntentFilter();
        myMsgUpdateFilter.addAction("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");
        registerReceiver(myMsgUpdateReceiver, myMsgUpdateFilter);
        mMyMsgUpdateReceiver = myMsgUpdateReceiver;

        HotTopicUpdateMessageReceiver hotTopicUpdateReceiver = new HotTopicUpdateMessageReceiver();
        IntentFilter hotMsgUpdateFilter = new IntentFilter();
        hotMsgUpdateFilter.addAction("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION");
        registerReceiver(hotTopicUpdateReceiver, hotMsgUpdateFilter);
        mHotTopicUpdateReceiver = hotTopicUpdateReceiver;

        mXlvMyTopics = (XListView) findViewById(R.id.topic_talk_id_mine_list);
        mXlvMyTopics.setPullLoadEnable(true);
        mXlvMyTopics.setPullRefreshEnable(true);
        // Tag false means the list shows no data yet, so the first request shows the full-screen
        // loading state.
        mXlvMyTopics.setTag(false);

        mXlvHotTopics = (XListView) findViewById(R.id.topic_talk_id_hot_list);
        mXlvHotTopics.setPullLoadEnable(true);
        mXlvHotTopics.setPullRefreshEnable(true);
        mXlvHotTopics.setTag(false);

        // Pull-to-refresh reloads page 1. Load-more requests mMyTopicsPageNum, which the last
        // success already moved to the next page. Both read the user id, so they assume a
        // logged-in user.
        mXlvMyTopics.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
            }

            public void onLoadMore() {
                updateNewMyTopics(REQUEST_DELAY, AustriaApplication.mUser.getUserId(),
                        mMyTopicsPageNum);
            }
        });

        // Same paging rules as the my-topics list, without a user id.
        mXlvHotTopics.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                mHotTopicsPageNum = 1;
                updateNewHotTopics(0, mHotTopicsPageNum);
            }

            public void onLoadMore() {
                updateNewHotTopics(REQUEST_DELAY, mHotTopicsPageNum);
            }
        });

        // The empty tip is added as a list footer so it sits inside the list; it stays hidden
        // until a page-1 request returns nothing.
        View viewMy = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
        viewMy.setOnClickListener(null);
        mXlvMyTopics.addFooterView(viewMy);
        ((TextView) viewMy.findViewById(R.id.text_empty_id_tip))
                .setText(R.string.topic_talking_my_empty);
        mViewMyEmpty = viewMy.findViewById(R.id.text_empty_id_tip_root);
        mViewMyEmpty.setVisibility(View.GONE);

        View viewHot = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
        viewHot.setOnClickListener(null);
        mXlvHotTopics.addFooterView(viewHot);
        ((TextView) viewHot.findViewById(R.id.text_empty_id_tip))
                .setText(R.string.topic_talking_hot_empty);
        mViewHotEmpty = viewHot.findViewById(R.id.text_empty_id_tip_root);
        mViewHotEmpty.setVisibility(View.GONE);

        // Adapters start with no data; content arrives later through their refresh or add calls.
        mMyTopicTalksAdapter = new MyTopicTalksAdapter(this, null);
        mXlvMyTopics.setAdapter(mMyTopicTalksAdapter);
        mHotTopicTalksAdapter = new HotTopicTalksAdapter(this, null);
        mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);

        // The first list shown follows login state, apart from the default tab chosen in initTop.
        if (AustriaApplication.mUser == null) {
            //未登录, 显示热门话题
            showHotTopics();
        } else {
            //已登录, 显示我的话题
            showMyTopics();
        }
    }

    /**
     * 显示我的话题列表
     */
    private void showMyTopics() {
        mXlvHotTopics.setVisibility(View.GONE);
        mXlvMyTopics.setVisibility(View.VISIBLE);

        // The cache key is the API path plus the current page, e.g. page 1 gives "<path>/1", so
        // the lookup uses whatever page the counter holds now.
        String key = AustriaCst.REQUEST_API.GET_MY_TOPICS + "/" + mMyTopicsPageNum;
        MyTopicItem mMyTopic = mMyTopicListCache.get(key, new TypeToken<MyTopicItem>() {}.getType());
        // A missing entry, a zero total or an empty topic list counts as a miss. The tag stays
        // false so the request shows full-screen loading, and paging restarts at 1.
        if (mMyTopic == null || mMyTopic.getTotal() == 0 || ListUtil.isEmpty(mMyTopic.getTopics())) {
            //查询不到,从服务器获取
            mXlvMyTopics.setTag(false);
            mMyTopicsPageNum = 1;
            updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
        } else {
            //查询到,更新界面
            mXlvMyTopics.setTag(true);
            // Cached topics are shown first and then manualRefresh is called on the list; because
            // the tag is now true, any request that follows skips the loading overlay.
            mMyTopicTalksAdapter.refresh(mMyTopic.getTopics());
            mXlvMyTopics.manualRefresh();
        }
    }

    /**
     * 显示热门话题列表
     */
    private void showHotTopics() {
        mXlvHotTopics.setVisibility(View.VISIBLE);
        mXlvMyTopics.setVisibility(View.GONE);

        // Same cache rule as showMyTopics, applied to the hot list and its own page counter.
        String key = AustriaCst.REQUEST_API.GET_HOT_TOPICS + "/" + mHotTopicsPageNum;
        HotTopicItem mHotTopic = mHotTopicListCache.get(key,
                new TypeToken<HotTopicItem>() {}.getType());
        if (mHotTopic == null || mHotTopic.getTotal() == 0 || ListUtil.isEmpty(mHotTopic.getTopics())) {
            //查询不到,从服务器获取
            mXlvHotTopics.setTag(false);
            mHotTopicsPageNum = 1;
            updateNewHotTopics(0, mHotTopicsPageNum);
        } else {
            //查询到,更新界面
            mXlvHotTopics.setTag(true);
            mHotTopicTalksAdapter.refresh(mHotTopic.getTopics());
            mXlvHotTopics.manualRefresh();
        }
    }

    /**
     * 获取热门话题列表
     * 
     * @param delayTime 延时(ms)
     * @param page 页码
     */
    private void updateNewHotTopics(int delayTime, int page) {
        GetHotTopicsReq req = new GetHotTopicsReq();
        req.setPage(page);

        // The loading and retry overlays are shown only while the tag is false, so a list that
        // already has content only stops its pull indicators in these callbacks.
        AustriaApplication.mAustriaFuture.getHotTopics(delayTime, req, new AustriaFutureListener(
                this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                boolean hasData = (Boolean) mXlvHotTopics.getTag();
                if (!hasData) {
                    showRloading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                boolean hasData = (Boolean) mXlvHotTopics.getTag();
                if (!hasData) {
                    hideRloading();
                }
                // The empty tip and both pull indicators are reset before the response is
                // inspected, so every outcome below starts from the same view state.
                mViewHotEmpty.setVisibility(View.GONE);
                mXlvHotTopics.stopRefresh();
                mXlvHotTopics.stopLoadMore();

                // The response object arrives as the result's attachment.
                GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();

                // A null, zero-total or empty page ends paging. On page 1 the list is cleared and
                // the empty tip shown, while later pages keep the items already loaded. In both
                // cases a no-more-data toast appears and load-more is disabled.
                if (resp == null || resp.getData() == null || resp.getData().getTotal() == 0
                        || ListUtil.isEmpty(resp.getData().getTopics())) {
                    if (mHotTopicsPageNum == 1) {
                        mViewHotEmpty.setVisibility(View.VISIBLE);
                        mHotTopicTalksAdapter.refresh(null);
                    }
                    AustriaUtil.toast(TopicTalkingActivity.this, R.string.topic_talking_no_more_data);

                    mXlvHotTopics.setPullLoadEnable(false);
                } else {
                    // Marks the list as holding data, so later requests no longer show the
                    // full-screen loading or retry states.
                    mXlvHotTopics.setTag(true);

                    if (mHotTopicsPageNum == 1) {
                        mHotTopicTalksAdapter.refresh(resp.getData().getTopics());
                    } else {
                        mHotTopicTalksAdapter.addHotTopics(resp.getData().getTopics());
                    }

                    // Paging stops once the adapter holds the reported total. For example, with a
                    // total of 25 and 10 items after page 1, 10 ≠ 25, so load-more stays on and
                    // the counter becomes 2. When the count reaches 25, load-more turns off and
                    // the counter stays put.
                    if (resp.getData().getTotal() == mHotTopicTalksAdapter.getCount()) {
                        mXlvHotTopics.setPullLoadEnable(false);
                    } else {
                        mXlvHotTopics.setPullLoadEnable(true);

                        mHotTopicsPageNum++;
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                boolean tagFlag = (Boolean) mXlvHotTopics.getTag();
                if (!tagFlag) {
                    showRretry();
                }
                mXlvHotTopics.stopRefresh();
                mXlvHotTopics.stopLoadMore();

                // A Boolean true attachment means the exception message is meant for the user and
                // is shown as it is; every other case gets the generic hot-list failure text.
                if (result.getAttach() instanceof Boolean) {
                    boolean flag = (Boolean) result.getAttach();
                    if (flag) {
                        AustriaUtil.toast(TopicTalkingActivity.this, result.getException().getMessage());
                        return;
                    }
                }

                AustriaUtil.toast(TopicTalkingActivity.this, R.string.topic_talking_hot_get_failure);
            }

            // When the network is unavailable, this only brings back the retry state for a list
            // with no data and stops the indicators; no toast is shown.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                boolean flag = (Boolean) mXlvHotTopics.getTag();
                if (!flag) {
                    showRretry();
                }

                mXlvHotTopics.stopRefresh();
                mXlvHotTopics.stopLoadMore();
            }

        });
    }

    /**
     * 获取我的话题列表
     * 
     * @param delayTime 延时(ms)
     * @param userId 用户id
     * @param page 页码
     */
    private void updateNewMyTopics(int delayTime, String userId, int page) {
        GetMyTopicsReq req = new GetMyTopicsReq();
        req.setUserId(userId);
        req.setPage(page);

        AustriaApplication.mAustriaFuture.getMyTopics(delayTime, req, new AustriaFutureListener(
                this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                boolean hasData = (Boolean) mXlvMyTopics.getTag();
                if (!hasData) {
                    showLloading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                boolean hasData = (Boolean) mXlvMyTopics.getTag();
                if (!hasData) {
                    hideLloading();
                }
                mViewMyEmpty.setVisibility(View.GONE);
                mXlvMyTopics.stopRefresh();
                mXlvMyTopics.stopLoadMore();

                GetMyTopicsResp resp = (GetMyTopicsResp) result.getAttach();
                // The counter is first set to the page this request asked for, so the page-1 test
                // and the increment below start from that page even if another request changed the
                // counter in the meantime.
                mMyTopicsPageNum = page;
                if (resp == null || resp.getData() == null || resp.getData().getTotal() == 0
                        || ListUtil.isEmpty(resp.getData().getTopics())) {

                    if (mMyTopicsPageNum == 1) {
                        mViewMyEmpty.setVisibility(View.VISIBLE);
                        mMyTopicTalksAdapter.refresh(null);
                    }
                    AustriaUtil.toast(TopicTalkingActivity.this, R.string.topic_talking_no_more_data);

                    mXlvMyTopics.setPullLoadEnable(false);
                } else {
                    // The default-follow flag is stored for onTabLeft; here the header views are
                    // only made visible, never hidden.
                    mDefaultFollowTopic = resp.getData().isDefaultFollow();
                    if(resp.getData().isDefaultFollow()){
                        findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.VISIBLE);
                        findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.VISIBLE);
                    }
                    mXlvMyTopics.setTag(true);

                    if (mMyTopicsPageNum == 1) {
                        mMyTopicTalksAdapter.refresh(resp.getData().getTopics());
                    } else {
                        mMyTopicTalksAdapter.addMyTopics(resp.getData().getTopics());
                    }

                    // Same stop rule as the hot list: load-more ends when the adapter count equals
                    // the reported total, and otherwise the next page is queued.
                    if (resp.getData().getTotal() == mMyTopicTalksAdapter.getCount()) {
                        mXlvMyTopics.setPullLoadEnable(false);
                    } else {
                        mXlvMyTopics.setPullLoadEnable(true);

                        mMyTopicsPageNum++;
                    }
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                boolean flag = (Boolean) mXlvMyTopics.getTag();
                if (!flag) {
                    showLretry();
                }

                mXlvMyTopics.stopRefresh();
                mXlvMyTopics.stopLoadMore();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                boolean tagFlag = (Boolean) mXlvMyTopics.getTag();
                if (!tagFlag) {
                    showLretry();
                }
                mXlvMyTopics.stopRefresh();
                mXlvMyTopics.stopLoadMore();

                // A Boolean true attachment shows the exception's own message; anything else shows
                // the generic my-topics failure text.
                if (result.getAttach() instanceof Boolean) {
                    boolean flag = (Boolean) result.getAttach();
                    if (flag) {
                        AustriaUtil.toast(TopicTalkingActivity.this, result.getException().getMessage());
                        return;
                    }
                }

                AustriaUtil.toast(TopicTalkingActivity.this, R.string.topic_talking_mine_get_failure);
            }

        });
    }

    /**
     * When logged out, this opens login and returns true without switching lists. When logged in,
     * it shows my list with its header set by mDefaultFollowTopic, hides both title buttons, and
     * fetches page 1 only if the list has no data yet.
     */
    @Override
    public boolean onTabLeft() {
        if (AustriaApplication.mUser == null) {
            //未登录, 去登录界面
            IntentManager.goLoginActivity(this);
            return true;
        } else {
            if(mDefaultFollowTopic){
                findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.VISIBLE);
                findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
                findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
            }
            
            mXlvHotTopics.setVisibility(View.GONE);
            mXlvMyTopics.setVisibility(View.VISIBLE);
            
            hideLeft();
            hideRight();
            boolean flag = (Boolean) mXlvMyTopics.getTag();
            if (!flag) {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
            }

            return false;
        }
    }

    /**
     * Shows the hot list with the search and create buttons, hides the my-topics header, and
     * fetches page 1 only while the hot list still has no data.
     */
    @Override
    public boolean onTabRight() {
        mXlvHotTopics.setVisibility(View.VISIBLE);
        mXlvMyTopics.setVisibility(View.GONE);
        
        findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
        findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
        
        showRightDrawable(R.drawable.topic_new_icon);
        showLeft(R.drawable.topic_search_ic);

        boolean flag = (Boolean) mXlvHotTopics.getTag();
        if (!flag) {
            mHotTopicsPageNum = 1;
            updateNewHotTopics(0, mHotTopicsPageNum);
        }
        return false;
    }

    /**
     * 我的话题更新广播接收器
     */
    private class MyTopicUpdateMessageReceiver extends BroadcastReceiver {

        /**
         * Ignored when logged out, since the request needs a user id; otherwise my topics reload
         * from page 1 with no delay.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AustriaApplication.mUser != null) {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
            }
        }
    }

    /**
     * 热门话题更新广播接收器
     */
    private class HotTopicUpdateMessageReceiver extends BroadcastReceiver {

        /**
         * Reloads hot topics from page 1 with no delay, whatever the login state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            mHotTopicsPageNum = 1;
            updateNewHotTopics(0, mHotTopicsPageNum);
        }
    }
}
