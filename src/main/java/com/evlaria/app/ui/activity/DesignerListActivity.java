/*
 * Shows a paged list of designers for one tag, which the starting Intent supplies, with pull-down
 * to reload and pull-up to load the next page. initViews reads the extras, wires the list and its
 * listeners, then calls initData. initData shows any cached list for the same category and tag
 * before requesting page 0. Every request goes through getDesignerList, whose listener shares page
 * and mList with the refresh callbacks: it replaces mList on page 0, appends on later pages, and
 * steps page back when a request fails.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DesignerNewList;
import com.evlaria.app.data.bean.base.DesignerRecommend;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.DesignerListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class DesignerListActivity extends BaseTopActivity {

    /**
     * Read from the Intent extras in initViews and null when an extra is missing; tagCategoryId
     * and tagId together form the cache key and the request filters.
     */
    private String tagId;
    private String tagName;
    private String tagCategoryId;

    PullToRefreshListView ptrListView;
    DesignerListAdapter mAdapter;
    List<DesignerRecommend> mList = new ArrayList<DesignerRecommend>();

    /**
     * Zero-based index of the last requested page: pull-down resets it, pull-up raises it before
     * the request, and the failure callbacks step it back.
     */
    int page = 0;

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_designer_list);
    }

    @Override
    protected void initViews() {
        // The extras are read first because showTitle and the adapter constructor both take
        // tagName.
        if (getIntent() != null) {
            tagId = getIntent().getStringExtra("id");
            tagCategoryId = getIntent().getStringExtra("categoryID");
            tagName = getIntent().getStringExtra("tagName");
        }
        showTitle(tagName);

        ptrListView = (PullToRefreshListView) findViewById(R.id.xlv_id_data_list);
        // BOTH allows pull-down and pull-up; onComplete narrows this to PULL_FROM_START when a
        // later page returns nothing, and pull-down restores it.
        ptrListView.setMode(Mode.BOTH);
        mAdapter = new DesignerListAdapter(this, mList, tagName);
        ptrListView.setAdapter(mAdapter);

        ptrListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ptrListView.setMode(Mode.BOTH);
                page = 0;
                getDesignerList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request so the listener sees it, e.g. from 1 to 2; if
                // page 2 fails it drops back to 1, so the next pull-up asks for 2 again.
                page++;
                getDesignerList(2000);
            }
        });

        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                hideRetry();
                getDesignerList(0);
            }
        });

        initData();
    }

    private void initData() {
        // The cache key is the API constant followed by tagCategoryId and tagId, so each category
        // and tag pair has its own entry.
        List<DesignerRecommend> list = EvlaRiaApplication.mCacheFactory.getDesignerListCache()
                .get(EvlaRiaCst$REQUEST_API.GET_DESIGNER_LIST + tagCategoryId + tagId,
                        new TypeToken<List<DesignerRecommend>>() {
                        }.getType());
        if (ListUtil.isNotEmpty(list)) {
            // mList now refers to a different object than the one given to the adapter
            // constructor, so the new list is handed to the adapter explicitly.
            mList = list;
            mAdapter.setRecommends(mList);

            // Both branches still request page 0; the cache only fills the screen early, and
            // because mList is no longer empty, onStart skips the loading view.
            getDesignerList(0);
        } else {
            getDesignerList(0);
        }
    }

    /**
     * tag is passed to the request unchanged: 0 for the first load, pull-down and retry, and 2000
     * for pull-up.
     */
    final void getDesignerList(int tag) {
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerList(page, tag,
                tagCategoryId, tagId, new EvlaRiaFutureListener(this) {

                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        if (ListUtil.isEmpty(mList)) {
                            showLoading();
                        }
                    }

                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Undoes the pull-up increment; page 0 stays at 0.
                        if (page > 0) {
                            page--;
                        }
                        ptrListView.onRefreshComplete();
                        if (ListUtil.isEmpty(mList)) {
                            showRetry();
                        }
                    }

                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (page > 0) {
                            page--;
                        }
                        ptrListView.onRefreshComplete();
                        if (ListUtil.isEmpty(mList)) {
                            showRetry();
                        }
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result.getException();
                            // A toast appears for any code except 200, 700 to 799, 4001 and 999,
                            // e.g. 500 shows it and 750 does not; other exception types always
                            // show it.
                            if (exception.getCode() != 200
                                    && (exception.getCode() < 700 || exception.getCode() > 799)
                                    && exception.getCode() != 4001
                                    && exception.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                        }
                    }

                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();
                        DesignerNewList attach = (DesignerNewList) result.getAttach();
                        ptrListView.onRefreshComplete();
                        if (attach != null && ListUtil.isNotEmpty(attach.getContent())) {
                            // Page 0 replaces the list after a fresh load or pull-down, and later
                            // pages are appended to what is already shown.
                            if (page == 0) {
                                mList = attach.getContent();
                            } else {
                                mList.addAll(attach.getContent());
                            }
                            mAdapter.setRecommends(mList);
                        } else {
                            if (ListUtil.isEmpty(mList)) {
                                showRetry();
                            } else {
                                // An empty later page with data already on screen turns off
                                // pull-up, since nothing more came back; an empty result with
                                // nothing shown offers retry instead.
                                ptrListView.setMode(Mode.PULL_FROM_START);
                            }
                        }
                    }
                });
    }
}
