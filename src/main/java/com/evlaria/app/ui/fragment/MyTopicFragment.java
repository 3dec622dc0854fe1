/*
 * Shows the signed-in user's topics in a paged pull-to-refresh list. initView sets up the list, an
 * empty-state footer, a retry handler and broadcast actions, then calls loadTopics when a user is
 * present. loadTopics shows cached page 1 at once, if there is one, before fetching it.
 * loadMyTopics sends the request, and its listener either replaces or extends the adapter's rows,
 * then advances the shared page counter. Login, logout and topic-update broadcasts, pull gestures,
 * retry and onResume all reset or reuse that counter before calling loadMyTopics.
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
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.MyTopicItem;
import com.evlaria.app.data.bean.req.GetMyTopicsReq;
import com.evlaria.app.data.bean.resp.GetMyTopicsResp;
import com.evlaria.app.data.cache.TalksListCache;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.MyTopicAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class MyTopicFragment extends BaseStatusFragment {

    public PullToRefreshListView topicList;
    MyTopicAdapter adapter;
    View emptyView;
    /**
     * Next page to request. It starts at 1, is reset to 1 for a fresh list, and is incremented
     * after every completed response, including empty ones.
     */
    int page = 1;

    /**
     * Set in initData and read by loadTopics, so it must be assigned before loadTopics runs.
     */
    private TalksListCache topicCache;

    /**
     * The page argument is what gets sent, but the listener branches on the field
     * MyTopicFragment.this.page. Every caller passes the field, so the two match.
     */
    final void loadMyTopics(int delayMillis,String userId , int page) {

        GetMyTopicsReq req = new GetMyTopicsReq();
        req.setUserId(userId);
        req.setPage(page);
        EvlaRiaApplication.mEvlaRiaFuture.getMyTopics(delayMillis, req,
                new EvlaRiaFutureListener(getActivity()) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // The retry screen appears only when nothing is listed. Otherwise the rows
                        // already shown stay, and only the refresh indicator is stopped.
                        if (adapter == null || adapter.getCount() == 0)
                            showRetry();
                        topicList.onRefreshComplete();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (adapter == null || adapter.getCount() == 0)
                            showRetry();
                        topicList.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result.getException();
                            // No toast for codes 200, 999, 4001 or anything from 700 to 799. For
                            // example, code 500 shows the failure toast and 750 does not.
                            // Exceptions of any other type always toast.
                            if (exception.getCode() != 200 && (exception.getCode() < 700 || exception.getCode() > 799) && exception.getCode() != 4001 && exception.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.topic_talking_mine_get_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.topic_talking_mine_get_failure);
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The empty footer is hidden first and shown again only if page 1 comes
                        // back empty.
                        showContent();
                        emptyView.setVisibility(View.GONE);
                        GetMyTopicsResp resp = (GetMyTopicsResp) result
                                .getAttach();
                        // Rows count as present only with a nonzero total and a non-empty topic
                        // list. A total of 0 takes the empty branch even if topics are present.
                        if (resp != null && resp
                                .getData() != null && resp
                                .getData()
                                .getTotal() != 0 && ListUtil
                                .isNotEmpty(resp
                                        .getData()
                                        .getTopics())) {

                            // The default-follow flag switches the header and its divider
                            // together.
                            if(resp.getData().isDefaultFollow()) {
                                getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.VISIBLE);
                                getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.VISIBLE);
                            } else {
                                getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
                                getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);

                            }
                            // Page 1 replaces the rows and later pages append. After the first
                            // response page is 2, so a pull-up requests page 2 and its topics go
                            // below the first.
                            if (MyTopicFragment.this.page == 1) {
                                adapter.setTopics(resp
                                        .getData()
                                        .getTopics());
                            } else {
                                adapter.appendTopics(resp
                                        .getData()
                                        .getTopics());
                            }
                            topicList.onRefreshComplete();
                        } else {
                            // An empty page 1 shows the empty footer and clears the rows. An empty
                            // later page keeps the rows and shows a no-more-data toast.
                            if (MyTopicFragment.this.page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                if(adapter != null)
                                adapter
                                        .setTopics(null);
                            } else {
                                EvlaRiaUtil.toast(getActivity(), R.string.topic_talking_no_more_data);
                            }
                            topicList.onRefreshComplete();
                            // Disables pull-up after an empty result, until a pull-down or an
                            // update broadcast sets Mode.BOTH again.
                            topicList.setMode(Mode.PULL_FROM_START);
                        }
                        // Runs on both branches, so an empty page 1 still leaves page at 2, which
                        // is the condition onResume checks.
                        MyTopicFragment.this.page++;
                    }

                });
    }

    private void loadTopics(){
        // The key joins the request constant, the user id and 1, for example GET_MY_TOPICS/42/1
        // for user 42. It needs mUser to be non-null.
        String key = EvlaRiaCst$REQUEST_API.GET_MY_TOPICS + "/" +  EvlaRiaApplication.mUser.getUserId() + "/" + 1;
        MyTopicItem  resp = topicCache.get(key, new TypeToken<MyTopicItem>() {
        }.getType());
        // A cache hit shows the cached topics with no progress view. A miss shows the progress
        // view. Either way the current page is fetched.
        if(resp != null && resp.getTotal() > 0 && ListUtil.isNotEmpty(resp.getTopics())){
            adapter.setTopics(resp.getTopics());
            loadMyTopics(0, EvlaRiaApplication.mUser.getUserId(), page);
        } else{
            showProgress();
            loadMyTopics(0, EvlaRiaApplication.mUser.getUserId(), page);
        }
    }
    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        // Null intents and blank actions are ignored.
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION"
                    .equals(intent.getAction())) {
                topicList.setVisibility(View.VISIBLE);
                // The key is built from the page counter reset to 1, as loadTopics reads page 1. A
                // cache hit fills the list at once and page 1 is still fetched.
                page = 1;
                String key = EvlaRiaCst$REQUEST_API.GET_MY_TOPICS + "/" +  EvlaRiaApplication.mUser.getUserId() + "/" + page;
                // Reads the same cache that initData stores in topicCache, taken here straight
                // from the factory.
                MyTopicItem  resp = EvlaRiaApplication.mCacheFactory.getMyTopicListCache().get(key, new TypeToken<MyTopicItem>() {
                }.getType());
                if(resp != null && resp.getTotal() > 0 && ListUtil.isNotEmpty(resp.getTopics())){
                    adapter.setTopics(resp.getTopics());
                    loadMyTopics(0, EvlaRiaApplication.mUser.getUserId(), page);
                } else if(topicList != null){
                    page = 1;
                    loadMyTopics(0, EvlaRiaApplication.mUser.getUserId(), page);
                }
            }
            // Logout hides the header, the divider and the list, but leaves the adapter's rows in
            // place.
            if ("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION"
                    .equals(intent.getAction())) {
                getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
                getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);

                topicList.setVisibility(View.GONE);
            }

            // Runs only with a signed-in user. It restarts at page 1 and restores both pull
            // directions, which an earlier empty page may have cut back.
            if ("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION"
                    .equals(intent.getAction()) && EvlaRiaApplication.mUser != null) { // 话题更新后重新请求列表
                page = 1;
                topicList.setMode(Mode.BOTH);
                loadMyTopics(0, EvlaRiaApplication.mUser.getUserId(), page);
            }
        }
    }

    @Override
    public void initView(View v) {
        topicList = (PullToRefreshListView) v
                .findViewById(R.id.topic_talk_id_mine_list);
        // Pull down reloads page 1, and pull up fetches the next page.
        topicList.setMode(Mode.BOTH);
        adapter = new MyTopicAdapter(getActivity(), null);
        topicList.setAdapter(adapter);
        registerAction("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");

        topicList
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from page 1 and undoes any pull-from-start-only mode.
                        // Both pull handlers read mUser's id, so they rely on a signed-in user.
                        page = 1;
                        topicList.setMode(Mode.BOTH);
                        loadMyTopics(0,
                                EvlaRiaApplication.mUser.getUserId(), page);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up requests the current page and passes a 2000 ms delay to
                        // getMyTopics.
                        int delayMillis = 2000;
                        loadMyTopics(delayMillis,
                                EvlaRiaApplication.mUser.getUserId(), page);
                    }

                });

        // 添加空白提示
        View emptyItem = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_text_empty, null);
        emptyItem.setOnClickListener(null);
        // The empty prompt lives in a list footer, so it scrolls with the list rather than
        // replacing it.
        topicList.getRefreshableView().addFooterView(emptyItem);
        TextView tv = (TextView) emptyItem
                .findViewById(R.id.text_empty_id_tip);
        tv.setText(R.string.topic_talking_my_empty);
        // Only this inner root is toggled, so the footer itself stays attached to the list.
        emptyView = emptyItem.findViewById(R.id.text_empty_id_tip_root);
        emptyView.setVisibility(View.GONE);
        setRetryListener(new OnReloadListener() {

            @Override
            public void onReload() {
                // With no user, retry opens the login screen. Otherwise it reloads the current
                // page.
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(getActivity());
                } else {
                    loadMyTopics(0,
                            EvlaRiaApplication.mUser.getUserId(), page);
                }
            }

        });

        // The initial load happens only for a signed-in user. Login and logout actions are
        // registered after it.
        if (EvlaRiaApplication.mUser != null) {
            // 进入，直接查看缓存列表
                loadTopics();
        }
        // 注册登录、退出监听
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
    }

    @Override
    public void initData() {
        // Provides the cache that loadTopics reads.
        topicCache = EvlaRiaApplication.mCacheFactory
                .getMyTopicListCache();
    }

    @Override
    public void initListener() {

        // Adds layout_mytopic as the content layout. The getContentView lookups for the header
        // views depend on it.
        addContentLayout(R.layout.layout_mytopic);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (EvlaRiaApplication.mUser != null) {
            // Reloads from page 1 only when nothing is listed after a load came back (page moved
            // past 1), so the first resume does not repeat initView's load and returning to a
            // filled list does not refetch it.
            if ((adapter == null || adapter.getCount() == 0) && page > 1) {
                page = 1;
                loadMyTopics(0, EvlaRiaApplication.mUser.getUserId(), page);
            }
        }else{
            // While signed out, every resume hides the header and divider and clears the rows.
            getContentView().findViewById(R.id.topic_talk_id_mine_default_title).setVisibility(View.GONE);
            getContentView().findViewById(R.id.topic_talk_id_mine_default_title_divder).setVisibility(View.GONE);
            adapter.setTopics(null);
        }
    }

}
