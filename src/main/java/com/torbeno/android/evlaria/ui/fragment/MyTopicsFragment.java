/*
 * Lists the topics the signed-in user follows in a pull-to-refresh list, backed by a cache keyed
 * by API path, user id and page number. preInit gets the cache, and initView builds the list, the
 * footer empty view, the retry handler and a receiver for topic-update broadcasts, then shows
 * cached data and refreshes. updateNewMyTopics does every server load. It is called on a cache
 * miss in onLogined, from onResume when the list is empty, and on retry, on pull gestures and on a
 * broadcast. Its listener drops responses for a page other than mMyTopicsPageNum and turns
 * load-more on only while the server total exceeds the rows shown. onDestroy unregisters the
 * receiver that initView registered.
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
import com.torbeno.android.evlaria.ui.adapter.MyTopicTalksAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class MyTopicsFragment extends BaseFragment {

    public XListView            mXlvMyTopics;

    private MyTopicTalksAdapter mMyTopicTalksAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh, retry, broadcast and cache miss, and
     * advanced in onComplete only while more rows remain on the server.
     */
    private int                 mMyTopicsPageNum = 1;
    private TalksListCache      mMyTopicListCache;
    private View                mViewMyEmpty;
    /**
     * Kept so onDestroy can unregister the same receiver instance that initView registered.
     */
    private MyTopicUpdateMessageReceiver mMyMsgUpdateReceiver;

    /**
     * Delay used only for load-more; every other load passes 0.
     */
    private static final int    REQUEST_DELAY   = 2000;

    @Override
    protected void onLogined() {
        super.onLogined();

        mXlvMyTopics.setVisibility(View.VISIBLE);

        String key = AustriaCst.REQUEST_API.GET_MY_TOPICS + "/"
                + AustriaApplication.mUser.getUserId() + "/" + mMyTopicsPageNum;
        MyTopicItem mMyTopic = mMyTopicListCache.get(key,
                new TypeToken<MyTopicItem>() {}.getType());
        // A cache hit needs a positive total and a non-empty topic list. Anything else resets to
        // page 1 and fetches from the server with no delay.
        if (mMyTopic != null && mMyTopic.getTotal() > 0
                && ListUtil.isNotEmpty(mMyTopic.getTopics())) {
            if (mMyTopicTalksAdapter != null) {
                mMyTopicTalksAdapter.refresh(mMyTopic.getTopics());
            }
            else {
                if (mXlvMyTopics != null) {
                    mMyTopicTalksAdapter = new MyTopicTalksAdapter(getActivity(), mMyTopic.getTopics());
                    mXlvMyTopics.setAdapter(mMyTopicTalksAdapter);
                }
            }
        }
        else {
            if (mXlvMyTopics != null) {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
            }
        }
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();

        // Hides the default-follow header that onComplete may have shown for the previous user.
        getContentView().findViewById(R.id.topic_talk_id_mine_default_title)
                .setVisibility(View.GONE);
        getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder)
                .setVisibility(View.GONE);

        mXlvMyTopics.setVisibility(View.GONE);
    }

    @Override
    public void preInit() {
        mMyTopicListCache = AustriaApplication.mCacheFactory.getMyTopicListCache();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_mytopic);
    }

    @Override
    public void initView(View view) {
        mXlvMyTopics = (XListView) view.findViewById(R.id.topic_talk_id_mine_list);
        // Load-more starts disabled; onComplete turns it on only when the server total exceeds the
        // rows shown.
        mXlvMyTopics.setPullLoadEnable(false);
        mXlvMyTopics.setPullRefreshEnable(true);
        mMyTopicTalksAdapter = new MyTopicTalksAdapter(getActivity(),
                null);
        mXlvMyTopics.setAdapter(mMyTopicTalksAdapter);

        MyTopicUpdateMessageReceiver myMsgUpdateReceiver = new MyTopicUpdateMessageReceiver();
        IntentFilter myMsgUpdateFilter = new IntentFilter();
        myMsgUpdateFilter
                .addAction("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");
        // Registered on the activity, so onDestroy must unregister through getActivity() with the
        // same instance.
        getActivity().registerReceiver(myMsgUpdateReceiver,
                myMsgUpdateFilter);
        mMyMsgUpdateReceiver = myMsgUpdateReceiver;

        mXlvMyTopics.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
            }

            @Override
            public void onLoadMore() {
                // Uses the current mMyTopicsPageNum, which onComplete has already advanced past
                // the last page loaded.
                updateNewMyTopics(REQUEST_DELAY, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);              
            }
        });
        
        // The empty message sits in a footer, so it scrolls with the list and the pull-to-refresh
        // header stays usable when there are no topics.
        View viewMy = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_empty, null);
        // A null listener still makes the footer clickable, so taps on it do not fall through to
        // the list.
        viewMy.setOnClickListener(null);
        mXlvMyTopics.addFooterView(viewMy);
        TextView tv = (TextView) viewMy.findViewById(R.id.text_empty_id_tip);
        tv.setText(R.string.topic_talking_my_empty);
        mViewMyEmpty = (View) viewMy.findViewById(R.id.text_empty_id_tip_root);
        mViewMyEmpty.setVisibility(View.GONE);

        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                // Without a user, retry opens the login screen instead of requesting data, because
                // updateNewMyTopics needs a user id.
                if (AustriaApplication.mUser == null) {
                    IntentManager.goLoginActivity(getActivity());
                }
                else {
                    mMyTopicsPageNum = 1;
                    updateNewMyTopics(0, AustriaApplication.mUser.getUserId(),
                            mMyTopicsPageNum);
                }
            }
        });

        // load local data
        if (AustriaApplication.mUser != null) {
            // showMyTopics builds its cache key from mUser, so it runs only when a user is
            // present.
            showMyTopics();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AustriaApplication.mUser != null) {
            // Refetches only when nothing is listed, so coming back to the fragment keeps the rows
            // and scroll state already shown.
            if (mMyTopicTalksAdapter == null || mMyTopicTalksAdapter.getCount() == 0) {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(), mMyTopicsPageNum);
            }
        }
        else {
            getContentView().findViewById(R.id.topic_talk_id_mine_default_title)
                    .setVisibility(View.GONE);
            getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder)
                    .setVisibility(View.GONE);

            // When signed out, the rows and the default-follow header are cleared.
            mMyTopicTalksAdapter.refresh(null);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy() and then set to null, so it is not
        // unregistered a second time.
        if (mMyMsgUpdateReceiver != null) {
            getActivity().unregisterReceiver(mMyMsgUpdateReceiver);
            mMyMsgUpdateReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the cached page for the current page number if it has topics, then starts a list
     * refresh whatever the cache held.
     */
    private void showMyTopics() {
        String key = AustriaCst.REQUEST_API.GET_MY_TOPICS + "/"
                + AustriaApplication.mUser.getUserId() + "/" + mMyTopicsPageNum;
        MyTopicItem mMyTopic = mMyTopicListCache.get(key,
                new TypeToken<MyTopicItem>() {}.getType());
        if (mMyTopic != null && mMyTopic.getTotal() > 0
                && ListUtil.isNotEmpty(mMyTopic.getTopics())) {
            mMyTopicTalksAdapter.refresh(mMyTopic.getTopics());
        }

        mXlvMyTopics.manualRefresh();
    }

    /**
     * page is captured as final so onComplete can compare it with mMyTopicsPageNum when the
     * response arrives.
     */
    private void updateNewMyTopics(int delayTime, String userId, final int page) {
        GetMyTopicsReq req = new GetMyTopicsReq();
        req.setUserId(userId);
        req.setPage(page);
        AustriaApplication.mAustriaFuture.getMyTopics(delayTime, req,
                new AustriaFutureListener(getActivity()) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);

                        if (mMyTopicTalksAdapter == null
                                || mMyTopicTalksAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        // Drops stale responses. Example: a load-more for page 3 is in flight, the
                        // user pulls to refresh and mMyTopicsPageNum becomes 1. The page 3 result
                        // then fails 3 != 1 and is ignored, so its rows are never appended to the
                        // new first page.
                        if (page != mMyTopicsPageNum) {
                            return;
                        }

                        if (mMyTopicTalksAdapter == null
                                || mMyTopicTalksAdapter.getCount() == 0) {
                            hideLoading();
                        }

                        mViewMyEmpty.setVisibility(View.GONE);
                        mXlvMyTopics.stopRefresh();
                        mXlvMyTopics.stopLoadMore();

                        GetMyTopicsResp resp = (GetMyTopicsResp) result.getAttach();
                        // Success requires a response, data, a non-zero total and a non-empty
                        // topic list; any other combination takes the empty branch below.
                        if (resp != null && resp.getData() != null
                                && resp.getData().getTotal() != 0 && ListUtil.isNotEmpty(resp.getData()
                                .getTopics())) {

                            boolean mDefaultFollowTopic = resp.getData()
                                    .isDefaultFollow();
                            // The server's default-follow flag decides whether the header title
                            // and its divider are shown above the list.
                            if (mDefaultFollowTopic) {
                                getContentView().findViewById(
                                        R.id.topic_talk_id_mine_default_title)
                                        .setVisibility(View.VISIBLE);
                                getContentView().findViewById(
                                        R.id.topic_talk_id_mine_default_title_divder)
                                        .setVisibility(View.VISIBLE);
                            }
                            else {
                                getContentView().findViewById(
                                        R.id.topic_talk_id_mine_default_title)
                                        .setVisibility(View.GONE);
                                getContentView().findViewById(
                                        R.id.topic_talk_id_mine_default_title_divder)
                                        .setVisibility(View.GONE);
                            }

                            // After the stale check, mMyTopicsPageNum equals page, so page 1
                            // replaces the rows and later pages append to them.
                            if (mMyTopicsPageNum == 1) {
                                if (mMyTopicTalksAdapter == null) {
                                    mMyTopicTalksAdapter = new MyTopicTalksAdapter(mContext,null);
                                    mXlvMyTopics.setAdapter(mMyTopicTalksAdapter);
                                }
                                mMyTopicTalksAdapter.refresh(resp.getData().getTopics());
                            }
                            else {
                                mMyTopicTalksAdapter.addMyTopics(resp.getData().getTopics());
                            }

                            // Example: total is 25. After page 1 the count is 10, which is below
                            // 25, so load-more is enabled and the page becomes 2. After page 3 the
                            // count reaches 25, so load-more is disabled and the page stays 3.
                            if (resp.getData().getTotal() <= mMyTopicTalksAdapter.getCount()) {
                                mXlvMyTopics.setPullLoadEnable(false);
                            }
                            else {
                                mXlvMyTopics.setPullLoadEnable(true);
                                mMyTopicsPageNum = mMyTopicsPageNum + 1;
                            }
                        }
                        else {
                            // An empty first page shows the footer empty message and clears the
                            // rows. An empty later page only shows a no-more-data toast and stops
                            // further load-more.
                            if (mMyTopicsPageNum == 1) {
                                mViewMyEmpty.setVisibility(View.VISIBLE);
                                if (mMyTopicTalksAdapter != null) {
                                    mMyTopicTalksAdapter.refresh(null);
                                }
                            }
                            else {
                                AustriaUtil.toast(getActivity(),
                                        R.string.topic_talking_no_more_data);
                                mXlvMyTopics.setPullLoadEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);

                        if (mMyTopicTalksAdapter == null
                                || mMyTopicTalksAdapter.getCount() == 0) {
                            // A network outage shows the retry screen only when the list is empty,
                            // and it shows no toast.
                            showRetry();
                        }
                        mXlvMyTopics.stopRefresh();
                        mXlvMyTopics.stopLoadMore();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);

                        if (mMyTopicTalksAdapter == null
                                || mMyTopicTalksAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mXlvMyTopics.stopRefresh();
                        mXlvMyTopics.stopLoadMore();

                        // A Boolean true attachment means the exception message itself is shown to
                        // the user. A false value or any other attachment shows the generic
                        // failure string.
                        if (result != null && result.getAttach() != null
                                && result.getAttach() instanceof Boolean) {
                            boolean flag = (Boolean) result.getAttach();
                            if (flag) {
                                AustriaUtil.toast(getActivity(),
                                        result.getException().getMessage());
                            }
                            else {
                                AustriaUtil.toast(getActivity(),
                                        R.string.topic_talking_mine_get_failure);
                            }
                        }
                        else {
                            AustriaUtil.toast(getActivity(),
                                    R.string.topic_talking_mine_get_failure);
                        }
                    }
                });
    }

    /**
     * Reloads page 1 with no delay when a topic-update broadcast arrives, but only if a user is
     * signed in; otherwise the broadcast is ignored.
     */
    private class MyTopicUpdateMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AustriaApplication.mUser != null) {
                mMyTopicsPageNum = 1;
                updateNewMyTopics(0, AustriaApplication.mUser.getUserId(),
                        mMyTopicsPageNum);
            }
        }
    }
}
