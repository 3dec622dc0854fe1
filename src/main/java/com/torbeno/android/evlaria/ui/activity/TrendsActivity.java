/*
 * Shows two pull-to-refresh trend lists behind a two-tab header: the left friend list, which needs
 * a logged-in user, and the right list of all trends, open to anyone. initViews fills each list
 * from the cache and picks the visible list from the login state. It then either refreshes the
 * cached rows in place or fetches page 1 through getFriend or getAll. Each XListView's tag holds a
 * Boolean "loaded" flag that the tab handlers and request callbacks share. While it is false,
 * callbacks drive the full-screen loading and retry states; once it is true, they only stop the
 * list's refresh and load-more indicators. Favourite add and remove events adjust counters in
 * place on both lists.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.Feed;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.data.bean.base.TopFanUser;
import com.torbeno.android.evlaria.data.bean.resp.TopFanResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.TopFanAdapter;
import com.torbeno.android.evlaria.ui.adapter.TrendListAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTabActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TrendsActivity extends BaseTabActivity implements BaseTabActivity.OnTabListener {

    /**
     * Delay passed with load-more requests; pull-to-refresh passes the shorter ANIM_PULL_DELAY,
     * while first loads and retries pass 0.
     */
    private static final int    ANIM_LOADING_DELAY    = 2000;

    private static final int     ANIM_PULL_DELAY      = 1000;

    private XListView           mXlvFriend;

    private TrendListAdapter    mFirendAdapter;

    private List<FeedItem>      mFriends;

    /**
     * Last page number applied to the friend list; load-more asks for mFriendPage + 1, and a
     * top-fan response resets it to 1.
     */
    private int                 mFriendPage           = 1;

    private XListView           mXlvAll;

    private TrendListAdapter    mAllAdapter;

    private List<FeedItem>      mAlls;

    private int                 mAllPage              = 1;

    /**
     * When non-empty, the friend list shows these users through mFanAdapter instead of feed items,
     * with load-more turned off.
     */
    private List<TopFanUser>    mFans;

    private TopFanAdapter       mFanAdapter;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {
        // The left tab is the friend list, so it is the default only when a user is logged in.
        showTab(R.string.trend_friend_title, R.string.trend_all_title);

        if (AustriaApplication.mUser != null) {
            setDefaultTab(0);
        } else {
            setDefaultTab(1);
        }

        setOnTabListener(this);

        // Retry buttons re-request page 1 of the matching side with no delay.
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetryLeft() {
                getFriend(1, 0);
            }

            @Override
            public void onRetryRight() {
                getAll(1, 0);
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_trends);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        mXlvFriend = (XListView) findViewById(R.id.trend_id_friend_list);
        mXlvFriend.setPullLoadEnable(true);
        mXlvFriend.setPullRefreshEnable(true);
        // Starts the loaded flag as false; every callback casts getTag() to Boolean, so the tag
        // must be set before any request can start.
        mXlvFriend.setTag(false);
        mXlvFriend.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getFriend(1, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                getFriend(mFriendPage + 1, ANIM_LOADING_DELAY);
            }
        });

        // Cached top fans are keyed by FRIEND_TREND + "/topFanNumUsers/" + user id. The cached
        // friend feed is read only when no fans are cached, so fans win.
        if (AustriaApplication.mUser != null) {
            mFans = (List<TopFanUser>) AustriaApplication.mCacheFactory.getTopFanCache().get(
                    AustriaCst.REQUEST_API.FRIEND_TREND + "/topFanNumUsers/"
                            + AustriaApplication.mUser.getUserId(),
                    new TypeToken<List<TopFanUser>>() {
                    }.getType());

            if (ListUtil.isEmpty(mFans)) {
                mFriends = (List<FeedItem>) AustriaApplication.mCacheFactory
                        .getFriendTrendCache().get(
                                AustriaCst.REQUEST_API.FRIEND_TREND + "/"
                                        + AustriaApplication.mUser.getUserId(),
                                new TypeToken<List<FeedItem>>() {
                                }.getType());
            }
        }

        // Non-null lists are needed because the adapters wrap them and later callbacks call clear
        // and addAll on them.
        if (ListUtil.isEmpty(mFans)) {
            mFans = new ArrayList<TopFanUser>();
        }
        if (ListUtil.isEmpty(mFriends)) {
            mFriends = new ArrayList<FeedItem>();
        }

        mFanAdapter = new TopFanAdapter(this, mFans);
        mFirendAdapter = new TrendListAdapter(this, mFriends);

        // The fan list is not paged, so load-more is turned off while it is shown.
        if (ListUtil.isNotEmpty(mFans)) {
            mXlvFriend.setPullLoadEnable(false);
            mXlvFriend.setAdapter(mFanAdapter);
        } else {
            mXlvFriend.setAdapter(mFirendAdapter);
        }

        mXlvAll = (XListView) findViewById(R.id.trend_id_all_list);
        mXlvAll.setPullLoadEnable(true);
        mXlvAll.setPullRefreshEnable(true);
        mXlvAll.setTag(false);
        mXlvAll.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getAll(1, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                getAll(mAllPage + 1, ANIM_LOADING_DELAY);
            }
        });

        // The all-trend cache is keyed by ALL_TREND alone and is read whether or not a user is
        // logged in.
        mAlls = (List<FeedItem>) AustriaApplication.mCacheFactory.getAllTrendCache().get(
                AustriaCst.REQUEST_API.ALL_TREND,
                new TypeToken<List<FeedItem>>() {
                }.getType());

        if (ListUtil.isEmpty(mAlls)) {
            mAlls = new ArrayList<FeedItem>();
        }

        mAllAdapter = new TrendListAdapter(this, mAlls);

        mXlvAll.setAdapter(mAllAdapter);

        if (AustriaApplication.mUser != null) {
            mXlvFriend.setVisibility(View.VISIBLE);
            mXlvAll.setVisibility(View.GONE);

            // With cached rows on screen, the list is marked loaded and refreshed through its own
            // pull indicator. With nothing cached, page 1 is fetched directly so the full-screen
            // loading state shows.
            if (ListUtil.isNotEmpty(mFans) || ListUtil.isNotEmpty(mFriends)) {
                mXlvFriend.setTag(true);
                mXlvFriend.manualRefresh();
            } else {
                mXlvFriend.setTag(false);
                getFriend(1, 0);
            }
        } else {
            mXlvFriend.setVisibility(View.GONE);
            mXlvAll.setVisibility(View.VISIBLE);

            // Same rule for the all list: an empty cache gets a full-screen first load, and a
            // filled one gets an in-list refresh.
            if (ListUtil.isEmpty(mAlls)) {
                mXlvAll.setTag(false);
                getAll(1, 0);
            } else {
                mXlvAll.setTag(true);
                mXlvAll.manualRefresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a logout while the friend tab is current, moves to the all tab, because the friend
        // tab needs a user.
        if (AustriaApplication.mUser == null) {
            if (getCurrentTab() == 0) {
                setDefaultTab(1);
                onTabRight();
            }
        }
    }

    @Override
    public boolean onTabLeft() {
        // A logged-out user is sent to login and true is returned; the normal path returns false.
        if (AustriaApplication.mUser == null) {
            IntentManager.goLoginActivity(TrendsActivity.this);
            return true;
        }

        mXlvFriend.setVisibility(View.VISIBLE);
        mXlvAll.setVisibility(View.GONE);

        // Loads only on the first visit to this tab. Empty data gets a full-screen fetch, and
        // cached rows get an in-list refresh; later visits do nothing.
        boolean isLoaded = (Boolean) mXlvFriend.getTag();
        if (!isLoaded) {
            if (ListUtil.isEmpty(mFriends)) {
                getFriend(1, 0);
            } else {
                mXlvFriend.setTag(true);
                mXlvFriend.manualRefresh();
            }
        }

        return false;
    }

    @Override
    public boolean onTabRight() {
        mXlvFriend.setVisibility(View.GONE);
        mXlvAll.setVisibility(View.VISIBLE);

        // Same first-visit rule as onTabLeft, but no login is needed for the all list.
        boolean isLoaded = (Boolean) mXlvAll.getTag();
        if (!isLoaded) {
            if (ListUtil.isEmpty(mAlls)) {
                getAll(1, 0);
            } else {
                mXlvAll.setTag(true);
                mXlvAll.manualRefresh();
            }
        }

        return false;
    }

    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);

        if (intent == null) {
            return;
        }

        // A missing type counts as 1 and a missing productId as 0; other types are ignored.
        int type = intent.getIntExtra("type", 1);

        if (type == 1) {
            int productId = intent.getIntExtra("productId", 0);

            if (ListUtil.isNotEmpty(mFriends)) {
                // The break leaves only the inner loop, so in each FeedItem the first feed with
                // the product is updated and the adapter is refreshed once per match. For example,
                // favNum 5 becomes 6.
                for (FeedItem item : mFriends) {
                    for (Feed i : item.getFeeds()) {
                        if (i.getProductId() == productId) {
                            i.setHasFaver(true);
                            i.setFavNum(i.getFavNum() + 1);

                            mFirendAdapter.refresh(mFriends);

                            break;
                        }
                    }
                }
            }

            // The all list is checked as well, since the same product can appear in both lists.
            if (ListUtil.isNotEmpty(mAlls)) {
                for (FeedItem item : mAlls) {
                    for (Feed i : item.getFeeds()) {
                        if (i.getProductId() == productId) {
                            i.setHasFaver(true);
                            i.setFavNum(i.getFavNum() + 1);

                            mAllAdapter.refresh(mAlls);

                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);

        if (intent == null) {
            return;
        }

        int type = intent.getIntExtra("type", 1);

        // Mirrors onAddFaver: hasFaver is cleared and favNum drops by 1, for example 6 to 5, with
        // no floor at zero.
        if (type == 1) {
            int productId = intent.getIntExtra("productId", 0);

            if (ListUtil.isNotEmpty(mFriends)) {
                for (FeedItem item : mFriends) {
                    for (Feed i : item.getFeeds()) {
                        if (i.getProductId() == productId) {
                            i.setHasFaver(false);
                            i.setFavNum(i.getFavNum() - 1);

                            mFirendAdapter.refresh(mFriends);

                            break;
                        }
                    }
                }
            }

            if (ListUtil.isNotEmpty(mAlls)) {
                for (FeedItem item : mAlls) {
                    for (Feed i : item.getFeeds()) {
                        if (i.getProductId() == productId) {
                            i.setHasFaver(false);
                            i.setFavNum(i.getFavNum() - 1);

                            mAllAdapter.refresh(mAlls);

                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onAddFollow(Intent intent) {
        super.onAddFollow(intent);
    }

    @Override
    protected void onDelFollow(Intent intent) {
        super.onDelFollow(intent);
    }

    /**
     * userId is null when logged out. delay is handed unchanged to friendTrend.
     */
    private void getFriend(final int page, int delay) {
        String userId = AustriaApplication.mUser == null ? null
                : AustriaApplication.mUser.getUserId();

        AustriaApplication.mAustriaFuture.friendTrend(page, delay, userId, new AustriaFutureListener(
                this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);

                // The full-screen loading view shows only for a first load; refreshes rely on the
                // list's own header and footer.
                boolean isLoaded = (Boolean) mXlvFriend.getTag();
                if (!isLoaded) {
                    showLloading();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                // The first completion sets the loaded flag, so every later result for this list
                // goes through the indicator-stopping branch.
                boolean isLoaded = (Boolean) mXlvFriend.getTag();
                if (!isLoaded) {
                    mXlvFriend.setTag(true);
                    hideLloading();
                } else {
                    mXlvFriend.stopRefresh();
                    mXlvFriend.stopLoadMore();
                }

                Object obj = result.getAttach();

                // The response is either a TopFanResp or a list of FeedItem. A TopFanResp replaces
                // the friend view with a new fan adapter, resets the page to 1 and leaves
                // load-more off.
                if (obj instanceof TopFanResp) {
                    mFriendPage = 1;

                    TopFanResp resp = (TopFanResp) result.getAttach();

                    List<TopFanUser> datas = resp.getTopFanNumUsers();

                    mFans = datas;

                    mXlvFriend.setPullLoadEnable(true);

                    mFanAdapter = new TopFanAdapter(TrendsActivity.this, mFans);

                    mXlvFriend.setAdapter(mFanAdapter);

                    mXlvFriend.setPullLoadEnable(false);
                } else {
                    // The page is recorded even when the result is empty. For example, an empty
                    // page 3 sets mFriendPage to 3, keeps the rows and turns load-more off.
                    mFriendPage = page;

                    List<FeedItem> datas = (List<FeedItem>) result.getAttach();

                    if (ListUtil.isNotEmpty(datas)) {
                        // Page 1 replaces the list and rebuilds the adapter, which also swaps out
                        // any fan view; later pages append to mFriends and refresh.
                        if (page == 1) {
                            mFriends = datas;

                            mXlvFriend.setPullLoadEnable(true);

                            mFirendAdapter = new TrendListAdapter(TrendsActivity.this, mFriends);

                            mXlvFriend.setAdapter(mFirendAdapter);
                        } else {

                            mFriends.addAll(datas);

                            mFirendAdapter.refresh(mFriends);
                        }
                    } else {
                        // An empty page 1 clears the list and reattaches the friend adapter, so
                        // the list shows empty instead of stale rows.
                        if (page == 1) {
                            mFriends.clear();

                            mFirendAdapter = new TrendListAdapter(TrendsActivity.this, mFriends);

                            mXlvFriend.setAdapter(mFirendAdapter);
                        }

                        mXlvFriend.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);

                // With no network, a first load shows the left retry screen; a refresh only stops
                // its indicators, with no toast.
                boolean isLoaded = (Boolean) mXlvFriend.getTag();
                if (!isLoaded) {
                    showLretry();
                } else {
                    mXlvFriend.stopRefresh();
                    mXlvFriend.stopLoadMore();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);

                // Unlike onNetUnavaiable, a failed refresh also shows a failure toast.
                boolean isLoaded = (Boolean) mXlvFriend.getTag();
                if (!isLoaded) {
                    showLretry();
                } else {
                    mXlvFriend.stopRefresh();
                    mXlvFriend.stopLoadMore();

                    AustriaUtil.toast(TrendsActivity.this, R.string.trend_friend_failure);
                }
            }
        });
    }

    /**
     * Follows the same callback pattern as getFriend, but the response is always a FeedItem list
     * and the adapter is reused through refresh instead of being rebuilt.
     */
    private void getAll(final int page, int delay) {
        String userId = AustriaApplication.mUser == null ? null
                : AustriaApplication.mUser.getUserId();

        AustriaApplication.mAustriaFuture.allTrend(page, delay, userId, new AustriaFutureListener(
                this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);

                boolean isLoaded = (Boolean) mXlvAll.getTag();

                if (!isLoaded) {
                    showRloading();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                boolean isLoaded = (Boolean) mXlvAll.getTag();

                if (!isLoaded) {
                    mXlvAll.setTag(true);
                    hideRloading();
                } else {
                    mXlvAll.stopRefresh();
                    mXlvAll.stopLoadMore();
                }

                // As in getFriend, the page is stored before the empty check, so an empty page
                // still advances mAllPage.
                mAllPage = page;

                List<FeedItem> datas = (List<FeedItem>) result.getAttach();

                if (ListUtil.isNotEmpty(datas)) {
                    if (page == 1) {
                        // Page 1 swaps mAlls for the new list and re-enables load-more, which an
                        // earlier empty page may have turned off.
                        mAlls = datas;

                        mXlvAll.setPullLoadEnable(true);

                        mAllAdapter.refresh(datas);
                    } else {

                        mAlls.addAll(datas);

                        mAllAdapter.refresh(mAlls);
                    }
                } else {
                    // An empty page 1 clears the shown rows; any empty page ends load-more.
                    if (page == 1) {
                        mAlls.clear();
                        
                        mAllAdapter.refresh(mAlls);
                    }

                    mXlvAll.setPullLoadEnable(false);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);

                boolean isLoaded = (Boolean) mXlvAll.getTag();

                if (!isLoaded) {
                    showRretry();
                } else {
                    mXlvAll.stopRefresh();
                    mXlvAll.stopLoadMore();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);

                boolean isLoaded = (Boolean) mXlvAll.getTag();

                // A first load shows the right retry screen, while a failed refresh stops its
                // indicators and toasts.
                if (!isLoaded) {
                    showRretry();
                } else {
                    mXlvAll.stopRefresh();
                    mXlvAll.stopLoadMore();

                    AustriaUtil.toast(TrendsActivity.this, R.string.trend_all_failure);
                }
            }
        });
    }
}
