/*
 * Shows a paged, pull-to-refresh list of hot topics. initView builds the list, the empty footer
 * and the listeners, then loadCachedTopics fills the adapter from a cached first page when one is
 * usable and always requests page pageIndex from the server. Responses go to HotTopicListListener,
 * which reads and writes this fragment's pageIndex, adapter, listView and emptyView directly, so
 * those fields are state shared by both classes. A hot-topic update broadcast, a pull-down or the
 * retry button starts another request.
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
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.HotTopicItem;
import com.evlaria.app.data.bean.req.GetHotTopicsReq;
import com.evlaria.app.data.cache.HotTopicListCache;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.HotTopicAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;

import java.lang.reflect.Type;

public class HotTopicFragment extends BaseStatusFragment {
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-down or an update broadcast, and
     * is advanced by the listener after each non-empty page.
     */
    int pageIndex = 1;
    public PullToRefreshListView listView;
    HotTopicAdapter adapter;
    /**
     * Root of the "no hot topics" footer. It is hidden in initView and shown by the listener when
     * page 1 comes back empty.
     */
    View emptyView;
    private HotTopicListCache cache;

    @Override
    public void initData() {
        cache = EvlaRiaApplication.mCacheFactory.getHotTopicListCache();
    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_hottopic);
    }

    private void loadCachedTopics() {
        // Key of the cached first page: the request API constant followed by "/1". Only page 1 is
        // looked up.
        String key = EvlaRiaCst$REQUEST_API.GET_HOT_TOPICS + "/" + 1;
        Type type = new TypeToken<HotTopicItem>() {
        }.getType();
        HotTopicItem hotTopicItem = cache.get(key, type);
        // Cached data is used only if it has a positive total and a non-empty topic list. Either
        // way a fresh request with cacheTime 0 follows; the progress state is shown only when
        // nothing cached could be displayed.
        if (hotTopicItem != null && hotTopicItem.getTotal() > 0
                && ListUtil.isNotEmpty(hotTopicItem.getTopics())) {
            adapter.setTopics(hotTopicItem.getTopics());
            requestHotTopics(0, pageIndex);
        } else {
            showProgress();
            requestHotTopics(0, pageIndex);
        }
    }

    /**
     * cacheTime goes straight to getHotTopics. Callers here pass 0 for fresh loads and 2000 for
     * pull-up.
     */
    public void requestHotTopics(int cacheTime, int page) {
        GetHotTopicsReq req = new GetHotTopicsReq();
        req.setPage(page);
        EvlaRiaApplication.mEvlaRiaFuture.getHotTopics(cacheTime, req, new HotTopicListListener(HotTopicFragment.this, getActivity()));
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        if (intent != null) {
            // Only this action, registered in initView, triggers a reload from the first page.
            if (StringUtil.isNotBlank(intent.getAction()) && "com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION".equals(intent.getAction())) {
                pageIndex = 1;
                requestHotTopics(0, pageIndex);
            }
        }
    }

    @Override
    public void initView(View contentView) {
        listView = (PullToRefreshListView) contentView
                .findViewById(R.id.topic_talk_id_hot_list);
        listView.setMode(Mode.BOTH);
        adapter = new HotTopicAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        registerAction("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION");
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and restores Mode.BOTH. This undoes the
                // PULL_FROM_START mode the listener sets after an empty page, so pull-up works
                // again.
                pageIndex = 1;
                listView.setMode(Mode.BOTH);
                requestHotTopics(0, pageIndex);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page after the last one loaded. pageIndex is not changed
                // here; the listener advances it on success.
                requestHotTopics(2000, pageIndex);
            }
        });
        View emptyFooterView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_text_empty, null);
        emptyFooterView.setOnClickListener(null);
        // The empty message lives in a list footer, so it is toggled through emptyView's
        // visibility rather than by adding or removing the footer.
        listView.getRefreshableView().addFooterView(emptyFooterView);
        TextView emptyText = (TextView) emptyFooterView
                .findViewById(R.id.text_empty_id_tip);
        emptyText.setText(R.string.topic_talking_hot_empty);
        emptyView = emptyFooterView
                .findViewById(R.id.text_empty_id_tip_root);
        emptyView.setVisibility(View.GONE);
        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // Retry repeats the request for the current pageIndex, which is still 1 unless a
                // page has already loaded.
                requestHotTopics(0, pageIndex);
            }
        });
        // Must run after the adapter is created, because the cached branch writes into it.
        loadCachedTopics();

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
