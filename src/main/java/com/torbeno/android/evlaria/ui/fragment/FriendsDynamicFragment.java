/*
 * Shows the logged-in user's friend activity feed in a pull-to-refresh list, and switches to a
 * list of top fan users when the server sends those instead. On display it first fills the list
 * from two caches keyed by the user id, then requests page 1 through the application's shared
 * future object. The response callbacks set whichever adapter matches the result type and advance
 * the page counter that load-more uses. Login hooks toggle the list's visibility, and favourite
 * and follow events patch matching rows in place so flags and counts match other screens.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.Feed;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.data.bean.base.TopFanUser;
import com.torbeno.android.evlaria.data.bean.resp.TopFanResp;
import com.torbeno.android.evlaria.data.cache.FriendTrendCache;
import com.torbeno.android.evlaria.data.cache.TopFanCache;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.FriendsDynamicListAdapter;
import com.torbeno.android.evlaria.ui.adapter.TopFanAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.List;

/**
 * 主界面好友的最新页
 */
public class FriendsDynamicFragment extends BaseFragment {
    /**
     * Next page to request. It is reset to 1 on refresh and in showFriendsRecent, and set to page
     * + 1 only after a non-empty feed page arrives, so an empty or failed load leaves it unchanged
     * and load-more asks for the same page again.
     */
    private int mFriendsRecentPage = 1;

    /**
     * Both caches come from the application's cache factory in preInit; they must be set before
     * initView can reach showFriendsRecent.
     */
    private FriendTrendCache mFriendTrendCache;
    private TopFanCache mTopFanCache;

    private Activity mAct;
    private XListView mXlvFriendsRecent;
    /**
     * Both adapters can exist at once; whichever was last passed to setAdapter is the one on
     * screen.
     */
    private TopFanAdapter mTopFansAdapter;
    private FriendsDynamicListAdapter mTrendsAdapter;


    @Override
    public void preInit() {
        mFriendTrendCache = AustriaApplication.mCacheFactory.getFriendTrendCache();
        mTopFanCache = AustriaApplication.mCacheFactory.getTopFanCache();
    }

    @Override
    public void initLayout() {
        // The layout must contain xlv_id_data_list, which initView looks up as the list.
        setContentView(R.layout.layout_common_xlvlist);
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        // showFriendsRecent reads the user id from AustriaApplication.mUser without a check, so it
        // is called only where a user is known: here after login, and in initView and the retry
        // listener after a null test.
        mXlvFriendsRecent.setVisibility(View.VISIBLE);
        showFriendsRecent();
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();
        mXlvFriendsRecent.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the list when the fragment resumes with no user; only onLogined makes it visible
        // again.
        if (AustriaApplication.mUser == null) {
            mXlvFriendsRecent.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        mAct = getActivity();
        mXlvFriendsRecent = (XListView) view.findViewById(R.id.xlv_id_data_list);

        mXlvFriendsRecent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the response replaces the adapter's rows instead
                // of appending them.
                mFriendsRecentPage = 1;
                getFriend(mFriendsRecentPage, 0);
            }

            @Override
            public void onLoadMore() {
                // Uses the counter as onComplete left it, one past the last feed page received.
                getFriend(mFriendsRecentPage, 0);
            }
        });

        mXlvFriendsRecent.manualRefresh();

        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // With no user, retry opens login instead of loading, because the cache keys and
                // request need a user id.
                if (AustriaApplication.mUser == null) {
                    IntentManager.goLoginActivity(mAct);
                } else {
                    showFriendsRecent();
                }
            }
        });

        if (AustriaApplication.mUser != null) {
            showFriendsRecent();
        }
    }

    private void showFriendsRecent() {
        // Feed rows are cached under the FRIEND_TREND prefix plus "/" plus the user id, and fans
        // under the same prefix plus "/topFanNumUsers/" plus the id. For a user id of 42 the keys
        // end in "/42" and "/topFanNumUsers/42", so the two lists never share an entry.
        List<FeedItem> mFriends = mFriendTrendCache.get(AustriaCst.REQUEST_API.FRIEND_TREND + "/" + AustriaApplication.mUser.getUserId(),
                new TypeToken<List<FeedItem>>() {
                }.getType());

        List<TopFanUser> mFans = mTopFanCache.get(AustriaCst.REQUEST_API.FRIEND_TREND + "/topFanNumUsers/" + AustriaApplication.mUser.getUserId(),
                new TypeToken<List<TopFanUser>>() {
                }.getType());

        // A cached feed wins over cached fans. When neither is cached a feed adapter built with
        // null is set, so mTrendsAdapter is non-null for later pages and favourite events.
        if (ListUtil.isNotEmpty(mFriends)) {
            mTrendsAdapter = new FriendsDynamicListAdapter(mAct, mFriends);
            mXlvFriendsRecent.setAdapter(mTrendsAdapter);
        } else if (ListUtil.isNotEmpty(mFans)) {
            mTopFansAdapter = new TopFanAdapter(mAct, mFans);
            mXlvFriendsRecent.setAdapter(mTopFansAdapter);
        } else {
            mTrendsAdapter = new FriendsDynamicListAdapter(mAct, null);
            mXlvFriendsRecent.setAdapter(mTrendsAdapter);
        }

        // The request runs whether or not the cache hit, so cached rows show first and are
        // replaced when page 1 returns.
        mFriendsRecentPage = 1;
        getFriend(mFriendsRecentPage, 0);
    }

    /**
     * 增加"喜欢"
     */
    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);
        if (intent != null) {
            // Only type 1 events are handled; a missing "type" extra counts as 1 and a missing
            // productId as 0. A matching feed is marked liked, its count rises by one, and the
            // adapter redraws the same list.
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);
                if (mTrendsAdapter != null) {
                    List<FeedItem> items = mTrendsAdapter.getAllItems();
                    if (ListUtil.isNotEmpty(items)) {
                        for (FeedItem item : items) {
                            for (Feed feed : item.getFeeds()) {
                                if (feed.getProductId() == productId) {
                                    feed.setHasFaver(true);
                                    feed.setFavNum(feed.getFavNum() + 1);
                                    mTrendsAdapter.refresh(items);
                                    // The break leaves only the loop over one item's feeds, so
                                    // later items are still searched; a product shared by several
                                    // friends' items is updated in each.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消"喜欢"
     */
    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);
        if (intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);
                // Mirrors onAddFaver: in each item the first feed with the product is unmarked and
                // its count lowered by one.
                if (mTrendsAdapter != null && ListUtil.isNotEmpty(mTrendsAdapter.getAllItems())) {
                    for (FeedItem item : mTrendsAdapter.getAllItems()) {
                        for (Feed feed : item.getFeeds()) {
                            if (feed.getProductId() == productId) {
                                feed.setHasFaver(false);
                                feed.setFavNum(feed.getFavNum() - 1);
                                mTrendsAdapter.refresh(mTrendsAdapter.getAllItems());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 增加"关注"
     */
    @Override
    protected void onAddFollow(Intent intent) {
        super.onAddFollow(intent);
        if (intent != null) {
            // Follow changes touch only the top fan list. The first user whose id equals the extra
            // has the flag set, and return stops after that row.
            String userId = intent.getStringExtra("userId");
            if (mTopFansAdapter != null && ListUtil.isNotEmpty(mTopFansAdapter.getDatas())) {
                for (TopFanUser topFanUser : mTopFansAdapter.getDatas()) {
                    if (topFanUser.getUserId().equals(userId)) {
                        topFanUser.setHasFaver(true);
                        mTopFansAdapter.refresh(mTopFansAdapter.getDatas());
                        return;
                    }
                }
            }
        }
    }

    /**
     * 取消"关注"
     */
    @Override
    protected void onDelFollow(Intent intent) {
        super.onDelFollow(intent);
        if (intent != null) {
            // Mirrors onAddFollow, clearing the flag on the first matching fan.
            String userId = intent.getStringExtra("userId");
            if (mTopFansAdapter != null && ListUtil.isNotEmpty(mTopFansAdapter.getDatas())) {
                for (TopFanUser topFanUser : mTopFansAdapter.getDatas()) {
                    if (topFanUser.getUserId().equals(userId)) {
                        topFanUser.setHasFaver(false);
                        mTopFansAdapter.refresh(mTopFansAdapter.getDatas());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Requests one page, sending a null user id when no one is logged in. The page is final so the
     * callbacks can tell a first page from a later one.
     */
    private void getFriend(final int page, int delay) {
        String userId = AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId();
        AustriaApplication.mAustriaFuture.friendTrend(page, delay, userId, new AustriaFutureListener(mAct) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The loading view appears only while both adapters are missing or empty, so rows
                // already on screen, cached or loaded, are not covered; onComplete uses the same
                // test before hiding it.
                if ((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) &&
                        (mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if ((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) &&
                        (mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
                    hideLoading();
                }
                // Both stops run on every completion, so the spinner ends whether a pull-down or a
                // load-more started the request.
                mXlvFriendsRecent.stopRefresh();
                mXlvFriendsRecent.stopLoadMore();
                Object o = result.getAttach();
                // The attachment is either a TopFanResp or a list of feed items. Non-empty fans
                // replace the list, and load-more is turned off because fans arrive as one list.
                if (o instanceof TopFanResp) {
                    TopFanResp topFanResp = (TopFanResp) result.getAttach();
                    List<TopFanUser> topFanUsers = topFanResp.getTopFanNumUsers();
                    if (ListUtil.isNotEmpty(topFanUsers)) {
                        if (mTopFansAdapter == null) {
                            mTopFansAdapter = new TopFanAdapter(mAct, null);
                        }
                        mXlvFriendsRecent.setAdapter(mTopFansAdapter);
                        mTopFansAdapter.refresh(topFanUsers);
                        mXlvFriendsRecent.setPullLoadEnable(false);
                    }
                } else {
                    List<FeedItem> list = (List<FeedItem>) result.getAttach();
                    if (ListUtil.isNotEmpty(list)) {
                        // Page 1 replaces the rows, creating the adapter if needed; later pages
                        // append. For example, page 2 with ten items appends them, keeps load-more
                        // on and sets the counter to 3.
                        if (page == 1) {
                            if (mTrendsAdapter == null) {
                                mTrendsAdapter = new FriendsDynamicListAdapter(mAct, list);
                            }
                            mXlvFriendsRecent.setAdapter(mTrendsAdapter);
                            mTrendsAdapter.refresh(list);
                        } else {
                            mTrendsAdapter.addItems(list);
                        }
                        mXlvFriendsRecent.setPullLoadEnable(true);
                        mFriendsRecentPage = page + 1;
                    } else {
                        // An empty page 1 clears the feed rows; an empty later page ends paging by
                        // turning off load-more.
                        if (page == 1) {
                            // only the top fans list may have been shown so far
                            if (mTrendsAdapter != null) {
                                mTrendsAdapter.refresh(null);
                            }
                        } else {
                            mXlvFriendsRecent.setPullLoadEnable(false);
                        }
                    }

                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // Retry is shown only when nothing is listed; otherwise the rows already shown
                // stay and only the spinners stop.
                if ((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) &&
                        (mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
                    showRetry();
                }
                mXlvFriendsRecent.stopRefresh();
                mXlvFriendsRecent.stopLoadMore();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if ((mTrendsAdapter == null || mTrendsAdapter.getCount() == 0) &&
                        (mTopFansAdapter == null || mTopFansAdapter.getCount() == 0)) {
                    showRetry();
                }
                mXlvFriendsRecent.stopRefresh();
                mXlvFriendsRecent.stopLoadMore();
                // On an exception the user also gets a failure toast, shown even when rows are
                // still listed.
                AustriaUtil.toast(mAct, R.string.trend_friend_failure);
            }
        });
    }

}
