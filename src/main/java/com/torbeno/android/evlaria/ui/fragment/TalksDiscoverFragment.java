/*
 * Shows a paged list of hot topics with pull-to-refresh and load-more. It starts with the cached
 * first page and then always refreshes from the network. A broadcast, a refresh pull or a retry
 * resets the page to 1 and calls updateNewHotTopics. A load-more pull requests mHotTopicsPageNum
 * after a delay. The response listener replaces or appends rows and compares the reported total
 * with the adapter count to decide whether more pages exist. It also toggles an empty-tip view
 * held in a list footer. Scroll and touch listeners can be supplied through setters, but take
 * effect only if set before initView runs.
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
import com.torbeno.android.evlaria.ui.adapter.TalksDiscoverAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.PLA_AbsListView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class TalksDiscoverFragment extends BaseFragment {

    /**
     * Any matching broadcast reloads the list from the first page.
     */
    private class HotTopicUpdateMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mHotTopicsPageNum = 1;
            updateNewHotTopics(0, mHotTopicsPageNum);
        }

    }

    /**
     * Delay used only for load-more requests; every other request passes 0.
     */
    private static final int REQUEST_DELAY                      = 2000;

    public XListView         mXlvHotTopics;

    /**
     * 热门话题缓存
     */
    private HotTopicListCache mHotTopicListCache;
    /**
     * 热门话题列表adapter
     */
    private TalksDiscoverAdapter     mHotTopicTalksAdapter;
    /**
     * 热门话题的页索引
     */
    private int              mHotTopicsPageNum                  = 1;

    /**
     * Root of the empty tip inside the footer. It is hidden on every response and shown only when
     * the first page comes back empty.
     */
    private View             mViewHotEmpty;

    private HotTopicUpdateMessageReceiver mHotTopicUpdateReceiver;

    /**
     * Both listeners are read only in initView, so setters called after it have no effect on the
     * list.
     */
    protected PLA_AbsListView.OnScrollListener mOnScrollListener = null;
    protected XListView.OnTouchListener        mOnTouchListener  = null;

    @Override
    public void preInit() {
        mHotTopicListCache = AustriaApplication.mCacheFactory.getHotTopicListCache();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_hottopic);
    }

    @Override
    public void initView(View v) {
        mXlvHotTopics = (XListView) v.findViewById(R.id.topic_talk_id_hot_list);
        // Load-more stays off until a response reports a total larger than the rows shown.
        mXlvHotTopics.setPullLoadEnable(false);
        mXlvHotTopics.setPullRefreshEnable(true);
        mHotTopicTalksAdapter = new TalksDiscoverAdapter(getActivity(), null);
        mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);
        if (mOnScrollListener != null) {
            mXlvHotTopics.setOnScrollListener(mOnScrollListener);
        }

        if (mOnTouchListener != null) {
            mXlvHotTopics.setOnTouchListener(mOnTouchListener);
        }

        mHotTopicUpdateReceiver = new HotTopicUpdateMessageReceiver();
        IntentFilter hotMsgUpdateFilter = new IntentFilter();
        hotMsgUpdateFilter.addAction("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION");
        // The receiver is registered on the host activity and must be unregistered in onDestroy;
        // that call depends on getActivity still being non-null there.
        getActivity().registerReceiver(mHotTopicUpdateReceiver, hotMsgUpdateFilter);

        /* 刷新时调用该方法 */
        mXlvHotTopics.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mHotTopicsPageNum = 1;
                updateNewHotTopics(0, mHotTopicsPageNum);
            }

            @Override
            public void onLoadMore() {
                updateNewHotTopics(REQUEST_DELAY, mHotTopicsPageNum);
            }
        });

        // The footer is always attached; only its inner root is shown or hidden.
        View viewHot = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_empty, null);
        viewHot.setOnClickListener(null);

        mXlvHotTopics.addFooterView(viewHot);

        final TextView txtTip = (TextView) viewHot.findViewById(R.id.text_empty_id_tip);
        txtTip.setText(R.string.topic_talking_hot_empty);
        mViewHotEmpty = viewHot.findViewById(R.id.text_empty_id_tip_root);
        mViewHotEmpty.setVisibility(View.GONE);

        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mHotTopicsPageNum = 1;
                updateNewHotTopics(0, mHotTopicsPageNum);
            }
        });
        // Runs last, after the adapter and footer exist.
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

    /**
     * 显示热门话题数据
     */
    private void showHotTopics() {
        // Only the first page is cached, under GET_HOT_TOPICS + "/1".
        String key = AustriaCst.REQUEST_API.GET_HOT_TOPICS + "/" + 1;
        HotTopicItem mHotTopic = mHotTopicListCache.get(key, new TypeToken<HotTopicItem>() {
        }.getType());

        if (mHotTopic != null && mHotTopic.getTotal() > 0 && ListUtil.isNotEmpty(mHotTopic.getTopics())) {
            mHotTopicTalksAdapter.refresh(mHotTopic.getTopics());
        }
        // The refresh starts whether or not the cache had topics.
        mXlvHotTopics.manualRefresh();
    }

    /**
     * 请求最新的热门话题
     * @param delayTime 延迟请求的时间
     */
    public void updateNewHotTopics(int delayTime, final int page) {
        GetHotTopicsReq req = new GetHotTopicsReq();
        req.setPage(page);
        AustriaApplication.mAustriaFuture.getHotTopics(delayTime, req, new AustriaFutureListener(getActivity()) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The loading view is used only while the list has no rows.
                if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                // This check runs before the new rows are added, so it matches the onStart
                // condition that showed the loading view.
                if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
                    hideLoading();
                }
                mViewHotEmpty.setVisibility(View.GONE);

                mXlvHotTopics.stopRefresh();
                mXlvHotTopics.stopLoadMore();
                
                GetHotTopicsResp resp = (GetHotTopicsResp) result.getAttach();
                // A response counts as a success only with non-null data, a non-zero total and a
                // non-empty topic list.
                if (resp != null
                    && resp.getData() != null
                    && resp.getData().getTotal() != 0
                    && ListUtil.isNotEmpty(((HotTopicItem) resp.getData()).getTopics())) {
                    // The page argument is checked here, not the field, so replace versus append
                    // follows the page that was requested.
                    if (page == 1) {
                        if (mHotTopicTalksAdapter == null) {
                            mHotTopicTalksAdapter = new TalksDiscoverAdapter(getActivity(), null);
                            mXlvHotTopics.setAdapter(mHotTopicTalksAdapter);
                        }
                        mHotTopicTalksAdapter.refresh(((HotTopicItem) resp.getData()).getTopics());
                    } else {
                        mHotTopicTalksAdapter.addHotTopics(((HotTopicItem) resp.getData()).getTopics());
                    }

                    // Example: total 45 with pages of 20. After page 1 the count is 20, so
                    // load-more stays on and the next page is 2. After page 3 the count is 45, so
                    // load-more turns off.
                    if (resp.getData().getTotal() <= mHotTopicTalksAdapter.getCount()) {
                        mXlvHotTopics.setPullLoadEnable(false);
                    } else {
                        mXlvHotTopics.setPullLoadEnable(true);
                        mHotTopicsPageNum = page + 1;
                    }
                } else {
                    // Unlike the branch above, this checks the field rather than the argument. The
                    // field is still 1 after any reset, so an empty refresh shows the empty tip
                    // and clears the rows.
                    if (mHotTopicsPageNum == 1) {
                        mViewHotEmpty.setVisibility(View.VISIBLE);
                        if (mHotTopicTalksAdapter != null) {
                            mHotTopicTalksAdapter.refresh(null);
                        }
                    }
                    // Any empty answer shows the no-more-data toast and turns off load-more.
                    AustriaUtil.toast(getActivity(), R.string.topic_talking_no_more_data);
                    mXlvHotTopics.setPullLoadEnable(false);

                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // Existing rows stay in place; the retry view is used only when the list is empty.
                if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
                    showRetry();
                }

                mXlvHotTopics.stopRefresh();
                mXlvHotTopics.stopLoadMore();

                // If the attach is Boolean true, the exception's own message is shown; in every
                // other case the generic failure text is shown.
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
                // No toast here, unlike onException; the retry view appears only for an empty
                // list.
                super.onNetUnavaiable(result);
                if (mHotTopicTalksAdapter == null || mHotTopicTalksAdapter.getCount() == 0) {
                    showRetry();
                }
                mXlvHotTopics.stopRefresh();
                mXlvHotTopics.stopLoadMore();
            }
        });
    }

    /**
     * Must be called before initView for the list to receive it.
     */
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
        this.mOnScrollListener = l;
    }

    public void setOnTouchListener(XListView.OnTouchListener l) {
        this.mOnTouchListener = l;
    }

}
