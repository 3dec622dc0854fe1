/*
 * Lists TaShuoItem entries fetched by getAttentionTaShuoList in a paged pull-to-refresh list. When
 * that list comes back empty, it falls back to a list of RecommendDesigner entries.
 * loadCachedTaShuo shows cached items first and then fetches page 0 through loadAttentionList.
 * Each completion replaces or appends items according to the page field and then advances it. When
 * the adapter ends up empty, loadRecommendList switches to the recommendation container. Follow,
 * unfollow, like and dislike broadcasts adjust the shown items in place, and both lists share one
 * refresh listener.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.RecommendDesigner;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.req.GetTaShuoReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.TaShuoListActivity;
import com.evlaria.app.ui.adapter.FollowDesignerAdapter;
import com.evlaria.app.ui.adapter.TaShuoListAdapter2;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class TaShuoMyFragment extends BaseStatusFragment {

    public PullToRefreshListView myList;
    public TaShuoListAdapter2 myAdapter;
    RelativeLayout emptyContainer;
    /**
     * Items behind myAdapter: replaced by the cache read and by first-page responses, extended by
     * later pages.
     */
    List<TaShuoItem> shuoItems = new ArrayList<TaShuoItem>();

    public PullToRefreshListView recommendList;
    public FollowDesignerAdapter recommendAdapter;

    /**
     * Next page number; pull-down, the follow broadcasts and the cache load reset it to 0, and
     * every successful completion increments it, even for an empty page.
     */
    int page = 0;
    private TextView goDiscoverView;
    List<RecommendDesigner> recommendDesigners = new ArrayList<RecommendDesigner>();
    LinearLayout emptyImage;

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        if (intent != null && StringUtil2.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
                // A new follow reloads page 0 only while the recommendation container is not on
                // screen.
                if (!emptyContainer.isShown()) {
                    page = 0;
                    loadAttentionList(0, page);
                }
            }
            if ("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
                String authorId = intent.getStringExtra("userId");
                // Drops items whose author matches the broadcast's userId; if none remain, page 0
                // is fetched again, which can lead on to the recommendations.
                myAdapter.removeByAuthor(authorId);
                if (myAdapter.getCount() == 0) {
                    page = 0;
                    loadAttentionList(0, page);
                }
            }
            if ("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION".equals(intent.getAction())) {
                String shuoId = intent.getStringExtra("id");
                // A blank id ends the handler here, skipping the later action checks.
                if (StringUtil2.isBlank(shuoId)) {
                    return;
                }
                myAdapter.addFavor(shuoId);
            }
            if ("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION".equals(intent.getAction())) {
                String shuoId = intent.getStringExtra("id");
                if (!StringUtil2.isBlank(shuoId)) {
                    myAdapter.removeFavor(shuoId);
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
        myList = (PullToRefreshListView) view.findViewById(R.id.ta_shuo_my_list);
        myAdapter = new TaShuoListAdapter2(getActivity(), shuoItems);
        myList.setAdapter(myAdapter);
        myList.setOnRefreshListener(refreshListener);
        emptyContainer = (RelativeLayout) view.findViewById(R.id.ta_shuo_id_empty_container);
        recommendList = (PullToRefreshListView) view.findViewById(R.id.ta_shuo_recommend_list);
        recommendAdapter = new FollowDesignerAdapter(getActivity(), recommendDesigners);
        recommendList.setAdapter(recommendAdapter);
        // The recommendation list shares this listener, so pulling it reloads the TaShuo list
        // rather than the recommendations; each completion stops the indicator on both lists.
        recommendList.setOnRefreshListener(refreshListener);
        setRetryListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // Retry reuses the current page instead of resetting it to 0.
                loadAttentionList(0, page);

            }
        });
        emptyImage = (LinearLayout) view.findViewById(R.id.ta_shuo_id_empty_img);
        goDiscoverView = (TextView) view.findViewById(R.id.ta_shuo_id_go_discover);
        String goDiscover = getString(R.string.tashuo_my_empty_tips);
        // The link is the last two characters of the tips text; clicking it casts the host to
        // TaShuoListActivity, so any other host throws ClassCastException.
        applySpanLink(goDiscoverView, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TaShuoListActivity) getActivity()).hideTaShuoMyFragment();
            }
        }, goDiscover, goDiscover.length() - 2, goDiscover.length());
    }


    /**
     * Example: a 12-character text with start 10 and end 12 makes only its last two characters a
     * link; a negative start makes setSpan throw IndexOutOfBoundsException, so callers need at
     * least two characters.
     */
    private void applySpanLink(TextView textView, ClickableSpan span, String text, int start, int end) {
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
        textView.setLinkTextColor(Color.parseColor("#D7A500"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // setMovementMethod turns focusable and clickable on, so these calls, placed after it,
        // switch them off again.
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.fragment_tashuo_my);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page = 0;
                    loadAttentionList(0, page);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadAttentionList(2000, page);
                }
            };

    /**
     * With items already in memory no request is made; otherwise the cache and network path runs.
     */
    public void refreshTaShuoData() {
        if (ListUtil.isEmpty(shuoItems)) {
            loadCachedTaShuo();
        } else {
            showListView();
        }
    }


    public void loadCachedTaShuo() {
        // Without a user the login screen opens and neither the cache nor the network is read.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(getActivity());
            return;
        }
        //先读取缓存数据
        shuoItems = EvlaRiaApplication.mCacheFactory.getTaShuoListCache().get(EvlaRiaCst$REQUEST_API.GET_ATTENTIONS_TA_SHUO, new TypeToken<ArrayList<TaShuoItem>>() {
        }.getType());
        showListView();
        page = 0;
        // Both branches fetch page 0; a non-empty cache is only shown while that request runs.
        if (ListUtil.isEmpty(shuoItems)) {
            loadAttentionList(0, page);
        } else {
            myAdapter.setItems(shuoItems);
            loadAttentionList(0, page);
        }
    }

    /**
     * Arguments are listType then pageNo, the reverse of loadOrderList; pageNo only fills the
     * request, and the callbacks choose replace or append from the page field at completion time,
     * e.g. pull-up at page 1 sends page 1 with listType 2000, appends, and leaves page at 2.
     */
    final void loadAttentionList(int listType, int pageNo) {
        GetTaShuoReq req = new GetTaShuoReq();
        req.setPage(pageNo);
        EvlaRiaApplication.mEvlaRiaFuture.getAttentionTaShuoList(listType, req, new EvlaRiaFutureListener(getActivity()) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // Progress shows only when nothing is held and the TaShuo list is visible, so
                // loads behind the recommendation container show none.
                if (ListUtil.isEmpty(shuoItems) && myList.getVisibility() == View.VISIBLE) {
                    showProgress();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                showContent();
                ArrayList<TaShuoItem> items = (ArrayList<TaShuoItem>) result.getAttach();
                if (ListUtil.isNotEmpty(items)) {
                    if (page == 0) {
                        showListView();
                        shuoItems = items;
                    } else {
                        showListView();
                        // Starts a new list if earlier assignments left shuoItems null.
                        if (shuoItems == null) {
                            shuoItems = new ArrayList<TaShuoItem>();
                        }
                        shuoItems.addAll(items);
                    }
                    myAdapter.setItems(shuoItems);
                } else {
                    // An empty first page clears the adapter (to an empty list, which the like
                    // broadcasts still walk). An empty later page leaves the loaded items
                    // untouched.
                    if (page == 0) {
                        shuoItems = items;
                        myAdapter.setItems(new ArrayList<TaShuoItem>());
                    }
                }
                myList.onRefreshComplete();
                recommendList.onRefreshComplete();
                // Advances after every completion; unlike the order list, an empty later page is
                // skipped past rather than requested again.
                page++;
                // An empty adapter fetches recommendations while the container is hidden; once it
                // is visible, the stored designers are only rebound, not fetched again.
                if (myAdapter.getCount() == 0) {
                    if (emptyContainer.getVisibility() != View.VISIBLE) {
                        loadRecommendList();
                    } else {
                        recommendAdapter.setDesigners(recommendDesigners);
                    }
                }

            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showContent();
                myList.onRefreshComplete();
                recommendList.onRefreshComplete();
                // Retry only when no items are held; the toast rule matches the order list: any
                // other exception type, or codes other than 200, 700–799, 4001 and 999.
                if (ListUtil.isEmpty(shuoItems)) {
                    showRetry();
                }
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ex = (AgnettyException) result.getException();
                    if (ex.getCode() != 200
                            && (ex.getCode() < 700
                            || ex.getCode() > 799)
                            && ex.getCode() != 4001
                            && ex.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.ta_shuo_get_list_error);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.ta_shuo_get_list_error);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                // No toast here; only the indicators stop and retry may appear.
                super.onNetUnavaiable(result);
                showContent();
                myList.onRefreshComplete();
                recommendList.onRefreshComplete();
                if (ListUtil.isEmpty(shuoItems)) {
                    showRetry();
                }
            }
        });

    }

    /**
     * Shows the TaShuo list and hides both the recommendation container and the error image.
     */
    final void showListView() {
        if (emptyImage.getVisibility() != View.GONE) {
            emptyImage.setVisibility(View.GONE);
        }
        myList.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the recommendation container instead of the TaShuo list and rebinds the stored
     * designers.
     */
    final void showRecommendView() {
        if (emptyImage.getVisibility() != View.GONE) {
            emptyImage.setVisibility(View.GONE);
        }
        myList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        recommendAdapter.setDesigners(recommendDesigners);
    }

    final void loadRecommendList() {
        EvlaRiaApplication.mEvlaRiaFuture.getRecommendTaShuoList(new EvlaRiaFutureListener(getActivity()) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // Switching at start makes the container visible with progress while the request
                // runs.
                showProgress();
                showRecommendView();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                showContent();
                ArrayList<RecommendDesigner> items = (ArrayList<RecommendDesigner>) result.getAttach();
                // An empty result keeps the designers stored earlier.
                if (ListUtil.isNotEmpty(items)) {
                    recommendDesigners = items;
                    recommendAdapter.setDesigners(recommendDesigners);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showContent();
                // emptyImage, hidden by both view switches, appears when this request fails; only
                // this path toasts, while onNetUnavaiable shows the image silently.
                emptyImage.setVisibility(View.VISIBLE);
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ex = (AgnettyException) result.getException();
                    if (ex.getCode() != 200
                            && (ex.getCode() < 700
                            || ex.getCode() > 799)
                            && ex.getCode() != 4001
                            && ex.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.ta_shuo_get_list_error);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.ta_shuo_get_list_error);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                showContent();
                emptyImage.setVisibility(View.VISIBLE);
            }
        });

    }

}
