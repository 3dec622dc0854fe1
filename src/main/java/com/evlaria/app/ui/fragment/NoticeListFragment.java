/*
 * Shows the logged-in user's notices in a pull-to-refresh list, paged from 1. refreshNotices first
 * fills the adapter from the cached first page for the current user, then asks the server for page
 * 1. A pull-up asks for the page held in pageIndex, which goes up by one after each completed
 * request. Login, logout and new-message broadcasts reload or hide the list. The progress, retry
 * and content views of BaseStatusFragment are switched only while the adapter has no items, so a
 * failed refresh leaves the rows already shown in place.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.data.bean.resp.NoticeResp;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.NoticeAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class NoticeListFragment extends BaseStatusFragment {

    Activity activity;
    PullToRefreshListView listView;
    View emptyView;
    NoticeAdapter adapter;
    /**
     * Next page to request; 1 is the first page, and both refresh paths set it back to 1 before
     * loading.
     */
    int pageIndex = 1;

    @Override
    public void initView(View currentView) {
        activity = getActivity();
        listView = (PullToRefreshListView) currentView.findViewById(R.id.xlv_id_data_list);
        // BOTH allows pull-down refresh and pull-up paging. A page that comes back empty narrows
        // this to PULL_FROM_START, and a pull-down sets BOTH again.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                loadNotices(pageIndex, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for pageIndex, which the last completion already moved past the
                // newest page it received.
                loadNotices(pageIndex, 2000);
            }
        });

        emptyView = currentView.findViewById(R.id.xlv_id_data_empty);
        emptyView.setOnClickListener(null);
        TextView textView = (TextView) emptyView.findViewById(R.id.text_empty_id_tip);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recent_data_empty, 0, 0);
        textView.setText(R.string.user_message_message_text_empty);
        emptyView.setVisibility(View.GONE);
        // With no user nothing is loaded here; the retry listener then sends the user to the login
        // screen instead of reloading.
        if (EvlaRiaApplication.mUser != null) {
            refreshNotices();
        }
        setRetryListener(new OnReloadListener() {

            @Override
            public void onReload() {
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(getActivity());
                } else {
                    pageIndex = 1;
                    refreshNotices();
                }
            }
        });
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_common_xlvlist);
    }

    final void loadNotices(final int pageIndex, int duration) {
        EvlaRiaApplication.mEvlaRiaFuture.getNotices(pageIndex, 0, new EvlaRiaFutureListener(activity) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Switches to the content view only when no rows are shown yet; otherwise the
                // visible list stays as it is while new data arrives.
                if (adapter == null || adapter.getCount() == 0) {
                    showContent();
                }
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                NoticeListFragment.this.pageIndex++;
                NoticeResp resp = (NoticeResp) result.getAttach();
                if (resp != null && ListUtil.isNotEmpty(resp.getData())) {
                    // This pageIndex is the final parameter, which hides the field, so it is the
                    // page that was requested and not the already advanced field. Page 1 replaces
                    // all rows, and a later page is appended.
                    if (pageIndex == 1) {
                        if (adapter == null) {
                            // The adapter can still be null if no cache load ran before this first
                            // page, so it is created empty here and then filled.
                            adapter = new NoticeAdapter(activity, null);
                            listView.setAdapter(adapter);
                        }
                        adapter.setItems(resp.getData());
                    } else {
                        adapter.appendItems(resp.getData());
                    }
                    listView.onRefreshComplete();
                } else {
                    // An empty first page replaces the list with the empty-state view. An empty
                    // later page only stops further pull-up paging.
                    if (pageIndex == 1) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    listView.onRefreshComplete();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (adapter == null || adapter.getCount() == 0) {
                    showRetry();
                }
                listView.onRefreshComplete();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException be = (AgnettyException) result.getException();
                    // Codes 200, 700 to 799, 4001 and 999 suppress the failure toast. For example,
                    // code 750 shows nothing, while code 500 or an exception that is not an
                    // AgnettyException shows the toast.
                    if (be.getCode() == 200 || (be.getCode() >= 700 && be.getCode() <= 799) || be.getCode() == 4001 || be.getCode() == 999) {
                        // no toast for these codes
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.recent_notice_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.recent_notice_failure);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (adapter == null || adapter.getCount() == 0) {
                    showRetry();
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if (adapter == null || adapter.getCount() == 0) {
                    showProgress();
                }
            }
        });
    }

    final void refreshNotices() {
        if (EvlaRiaApplication.mUser != null) {
            // The cache key is the GET_NOTICES constant followed by "/1/" and the user id, so only
            // the cached first page for this user is shown until the server reply arrives.
            List<NoticeItem> items = EvlaRiaApplication.mCacheFactory.getNoticeCache().get(EvlaRiaCst$REQUEST_API.GET_NOTICES + "/1/" + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<NoticeItem>>() {
            }.getType());
            if (adapter == null) {
                adapter = new NoticeAdapter(activity, items);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
            // Resets paging so the reply is treated as page 1 and replaces the cached rows.
            pageIndex = 1;
            loadNotices(pageIndex, 0);
        }
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
                // After login the list is shown again and filled from the cache. refreshNotices
                // then loads that cache once more and fetches page 1.
                listView.setVisibility(View.VISIBLE);
                List<NoticeItem> items = EvlaRiaApplication.mCacheFactory.getNoticeCache().get(EvlaRiaCst$REQUEST_API.GET_NOTICES + "/1/" + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<NoticeItem>>() {
                }.getType());
                if (adapter == null) {
                    adapter = new NoticeAdapter(activity, items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItems(items);
                }
                refreshNotices();
            }
            if ("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION".equals(intent.getAction())) {
                // On logout only the list is hidden; its adapter and rows stay in place for the
                // next login.
                listView.setVisibility(View.GONE);
            }
            if ("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION".equals(intent.getAction())) {
                Message msg = (Message) intent.getSerializableExtra("message");
                // A message broadcast reloads notices only when it carries a "message" extra.
                if (msg != null) {
                    refreshNotices();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
