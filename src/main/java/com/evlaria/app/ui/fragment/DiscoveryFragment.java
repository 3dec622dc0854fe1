/*
 * Shows a pull-to-refresh list of recommended items, first from a local cache and then from the
 * network. initView registers broadcast actions, binds the list to a TaShuoAdapter over taShuoList
 * and calls loadCachedTaShuoList, which starts the first fetch. Every fetch goes through
 * loadTaShuoList. Its callbacks replace or extend taShuoList according to the shared page counter,
 * and advance that counter after each completed response. Follow and like broadcasts patch the
 * adapter in place without refetching.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.req.GetTaShuoReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TaShuoAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现：探
 */
public class DiscoveryFragment extends BaseStatusFragment {

    /**
     * 探数据
     */
    List<TaShuoItem> taShuoList = new ArrayList<TaShuoItem>();

    /**
     * 探适配器
     */
    public TaShuoAdapter taShuoAdapter;

    /**
     * 探数据列表
     */
    public PullToRefreshListView pullToRefreshListView;

    /**
     * 数据页码
     */
    int page = 0;

    /**
     * Each broadcast carries one action, so at most one branch below runs. Each branch hands its
     * extra (userId or id) to the adapter, which updates the matching rows without reloading the
     * list.
     */
    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);

        if (intent != null && StringUtil2.isNotBlank(intent.getAction())) {
            // 加关注
            if ("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
                // 刷新单个探
                String userId = intent.getStringExtra("userId");
                taShuoAdapter.followAuthor(userId);
            }

            // 取消关注
            if ("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
                // 刷新单个探
                String userId = intent.getStringExtra("userId");
                taShuoAdapter.unfollowAuthor(userId);
            }

            // 点赞
            if ("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION".equals(intent.getAction())) {
                // 刷新单个探
                String id = intent.getStringExtra("id");
                // Returning here leaves the whole method, which changes nothing, because no later
                // branch can match the same action.
                if (StringUtil2.isBlank(id)) {
                    return;
                }
                taShuoAdapter.addFavor(id);
            }

            // 取消点赞
            if ("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION".equals(intent.getAction())) {
                // 刷新单个探
                String id = intent.getStringExtra("id");
                if (StringUtil2.isBlank(id)) {
                    return;
                }
                taShuoAdapter.removeFavor(id);
            }
        }
    }

    @Override
    public void initView(View view) {
        // 注册广播
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION");
        // The login and logout actions have no branch in this class's onReceiveBroadcast; only the
        // superclass call sees them.
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");

        // 探数据列表
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ta_shuo_discover_list);
        pullToRefreshListView.setOnRefreshListener(refreshListener);
        // The adapter starts on the current taShuoList object. Later code reassigns that field, so
        // every change is pushed back through setItems rather than through the shared reference.
        taShuoAdapter = new TaShuoAdapter(getActivity(), taShuoList);
        pullToRefreshListView.setAdapter(taShuoAdapter);

        // 加载缓存
        loadCachedTaShuoList();

        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // A retry reuses the current page value. Only onComplete advances it, so the value
                // is unchanged after a failed or offline request.
                loadTaShuoList(0, page);
            }
        });
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.fragment_tashuo_discovery);
    }
    
    /**
     * 下拉刷新，上拉加载更多 的Listener
     */
    private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 按最下拉，刷新清空列表，从头开始
            page = 0;
            // Resetting page to 0 first makes onComplete replace taShuoList instead of appending
            // to it, so a pull-down discards older pages.
            loadTaShuoList(0, page);
        }

        // Pull-up requests the page that onComplete has already advanced to. After the first load
        // page is 1, so the next pull-up asks for page 1 and appends it. This path passes 2000 as
        // the flag instead of 0.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 按上拉，刷新不清空列表，从接着的页开始
            loadTaShuoList(2000, page);
        }

    };
    
    /**
     * 加载探数据列表
     */
    public void loadTaShuoList(int flag, int pageIndex) {
        GetTaShuoReq getTaShuoReq = new GetTaShuoReq();
        getTaShuoReq.setPage(pageIndex);
        // pageIndex only goes into the request. The callbacks below read the field page, not this
        // parameter, to decide between replacing and appending.
        EvlaRiaApplication.mEvlaRiaFuture.getTaShuoRecommendList(flag, getTaShuoReq, new EvlaRiaFutureListener(getActivity()) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                showContent();

                @SuppressWarnings("unchecked")
                ArrayList<TaShuoItem> list = (ArrayList<TaShuoItem>) result.getAttach();
                if (ListUtil.isNotEmpty(list)) {
                    // Example: on a fresh start page is 0, so a response of 10 items replaces the
                    // list and page becomes 1. A pull-up then appends the next response and page
                    // becomes 2.
                    if (page == 0) {
                        // 刷新，列表重置
                        taShuoList = list;
                    } else {
                        taShuoList.addAll(list);
                    }

                    taShuoAdapter.setItems(taShuoList);
                } else {
                    // An empty response keeps whatever is already shown. The retry view appears
                    // only when nothing is shown at all.
                    if (ListUtil.isEmpty(taShuoList)) {
                        showRetry();
                    }
                }

                pullToRefreshListView.onRefreshComplete();
                // The counter advances after every completed response, including empty ones, so
                // repeated empty pull-ups keep moving to higher page numbers.
                page++;
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                pullToRefreshListView.onRefreshComplete();
                

                if (ListUtil.isEmpty(taShuoList)) {
                    showRetry();
                }
                
                // Codes 200, 700 to 799, 4001 and 999 fail silently. Any other code, or an
                // exception that is not an AgnettyException, shows the list-error toast.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ae = (AgnettyException) result.getException();
                    // 这些错误码不提示
                    if (ae.getCode() != 200 &&  
                            !(ae.getCode() >= 700 
                                    && ae.getCode() <= 799) 
                                    && ae.getCode() != 4001 
                                    && ae.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.ta_shuo_get_list_error);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.ta_shuo_get_list_error);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // Being offline is handled like onException for the list, but this class shows no
                // toast and does not advance page.
                pullToRefreshListView.onRefreshComplete();
                
                if (ListUtil.isEmpty(taShuoList)) {
                    showRetry();
                }
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The progress view replaces the content only when nothing is shown, so a refresh
                // over existing items keeps them visible.
                if (ListUtil.isEmpty(taShuoList)) {
                    showProgress();
                }
            }
            
        });
    }
    
    /**
     * 加载缓存的探数据列表
     */
    @SuppressWarnings("unchecked")
    public void loadCachedTaShuoList() {
        // A TypeToken subclass captures the full ArrayList<TaShuoItem> type, which a plain class
        // literal cannot express because of erasure.
        Type listType = new TypeToken<ArrayList<TaShuoItem>>(){}.getType();
        List<TaShuoItem> list = EvlaRiaApplication.mCacheFactory.getTaShuoListCache().get(EvlaRiaCst$REQUEST_API.GET_TA_SHUO_RECOMMEND, 
                listType);
        
        if (ListUtil.isNotEmpty(list)) {
            taShuoList = list;
        }
        // On the first call page is 0, so both branches fetch page 0. With a cache, the cached
        // items are shown at once and then replaced by the response.
        if (ListUtil.isEmpty(taShuoList)) {
            page = 0;
            loadTaShuoList(0, page);
        } else {
            taShuoAdapter.setItems(taShuoList);
            loadTaShuoList(0, page);
        }
    }
    
}
