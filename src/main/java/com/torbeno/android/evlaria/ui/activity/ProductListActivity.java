/*
 * Drives a three-tab screen: the left tab pages through products, the middle tab shows friend feed
 * activity (or top-fan users) for a logged-in user, and the right tab shows feed activity from
 * everyone. At startup initViews seeds each list from its cache, so content can show before the
 * network answers. The tab callbacks and pull listeners then call getProductList, getFriend or
 * getAll, whose listeners replace or append to the shared list fields and refresh the matching
 * adapter. Each XListView's tag holds a Boolean loaded flag that decides whether a request uses
 * the tab's full loading and retry views or just stops the list's own pull indicators. Favourite
 * add and remove events patch the matching product or feed counts in all three lists in place.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Feed;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.data.bean.base.Product;
import com.torbeno.android.evlaria.data.bean.base.TopFanUser;
import com.torbeno.android.evlaria.data.bean.req.GetProductListReq;
import com.torbeno.android.evlaria.data.bean.resp.TopFanResp;
import com.torbeno.android.evlaria.data.cache.AllTrendCache;
import com.torbeno.android.evlaria.data.cache.FriendTrendCache;
import com.torbeno.android.evlaria.data.cache.ProductListCache;
import com.torbeno.android.evlaria.data.cache.TopFanCache;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductAdapter;
import com.torbeno.android.evlaria.ui.adapter.TopFanAdapter;
import com.torbeno.android.evlaria.ui.adapter.TrendListAdapter;
import com.torbeno.android.evlaria.ui.base.Base3TabActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.tencent.stat.StatService;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both the left-button listener and the tab listener in initTop. init must run
 * before initViews, because initViews reads from the four caches that init takes from the
 * application's cache factory.
 */
public class ProductListActivity extends Base3TabActivity implements
        Base3TabActivity.OnLeftListener, Base3TabActivity.OnTabListener {

    /**
     * Caches for each tab's list, keyed by request path; in this class they are read only in
     * initViews, to fill the lists before any request.
     */
    private ProductListCache mProductListCache;
    private FriendTrendCache mFriendTrendCache;
    private AllTrendCache mAllTrendCache;
    private TopFanCache mTopFanCache;

    /**
     * mFirendAdapter and mTopFanAdapter share the middle list view; which one is attached depends
     * on whether the cached or fetched data holds top-fan users.
     */
    private ProductAdapter mListAdapter;
    private TrendListAdapter mFirendAdapter;
    private TrendListAdapter mAllAdapter;
    private TopFanAdapter mTopFanAdapter;

    /**
     * Each list's tag is a Boolean loaded flag, false until the first successful response for that
     * tab. Every callback casts the tag, so it must be set before any request starts.
     */
    private XListView mXlProductListView;
    private XListView mXlFriendsDynamicListView;
    private XListView mXlAllLikeListView;

    /**
     * Delay argument passed for load-more requests; refreshes, retries and first loads pass 0.
     */
    private static final int REQUEST_DELAY = 2000;
    /**
     * Request code for the catalog activity opened from the left button.
     */
    private static final int REQUEST_SEARCH_CODE = 0x200;

    /**
     * Backing lists for the tabs. Network callbacks replace them on page 1 or append to them, and
     * the favourite handlers change their items in place.
     */
    private List<Product> mProducts;
    private List<FeedItem> mFriends;
    private List<FeedItem> mAlls;
    private List<TopFanUser> mFans;

    /**
     * Next page to request for each tab. A response for page n sets the counter to n and
     * increments it only when items came back, so after an empty page the counter stays at that
     * page and load-more is switched off.
     */
    private int mFriendPage = 1;
    private int mAllPage = 1;
    private int mProductPage = 1;

    /**
     * Product filter sent with every product request and folded into the product cache key.
     */
    private int mTagid = 0;
    private String mKeyword = "";

    @Override
    protected void onResume() {
        super.onResume();

        // The middle tab cannot stay selected without a logged-in user, so the screen falls back
        // to the product tab and runs its handler directly.
        if (null == AustriaApplication.mUser && getCurrentTab() == 1) {
            setDefaultTab(0);
            onTabLeft();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeft() {
        // The catalog is opened through the parent activity, so nothing happens when there is no
        // parent.
        if (null != getParent()) {
            IntentManager.goProductCatalogActivity(getParent(),
                    REQUEST_SEARCH_CODE);
        }
    }

    @Override
    protected void init() {
        super.init();

        // Takes the shared cache instances from the application-wide factory; initViews relies on
        // these being set.
        mProductListCache = AustriaApplication.mCacheFactory
                .getProductListCache();

        mFriendTrendCache = AustriaApplication.mCacheFactory
                .getFriendTrendCache();

        mAllTrendCache = AustriaApplication.mCacheFactory.getAllTrendCache();

        mTopFanCache = AustriaApplication.mCacheFactory.getTopFanCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {
        // The three titles belong to the left, middle and right tabs, whose handlers are
        // onTabLeft, onTabMiddle and onTabRight below.
        showTab(R.string.topic_more_default_keyword, R.string.trend_friend_title,
                R.string.trend_all_title);
        showLeft(R.drawable.product_catalog_category_ic);
        setOnLeftListener(this);
        setOnTabListener(this);
        setDefaultTab(0);
        // Retry handlers re-request each tab's current page with no delay.
        setOnRetryListener(new Base3TabActivity.OnRetryListener() {
            @Override
            public void onRetryLeft() {
                getProductList(0, mProductPage, mTagid, mKeyword);
            }

            @Override
            public void onRetryMiddle() {
                getFriend(mFriendPage, 0);
            }

            @Override
            public void onRetryRight() {
                getAll(mAllPage, 0);
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shopping);
    }

    @Override
    protected void initViews() {
        /* product list view */
        mXlProductListView = (XListView) findViewById(R.id.product_list);
        // Both pull directions start enabled; the product callbacks switch load-more off when a
        // page comes back empty.
        mXlProductListView.setPullLoadEnable(true);
        mXlProductListView.setPullRefreshEnable(true);
        // Marks the list as not yet loaded, so the first request shows the full loading view.
        mXlProductListView.setTag(false);
        mXlProductListView
                .setXListViewListener(mProductListViewListener);

        /* get cache data */
        String key = AustriaCst.REQUEST_API.GET_PRODUCT_LIST + "/1/" + mTagid;
        // The key mirrors the first-page request. With tag 0 and the keyword "shoes" it is
        // GET_PRODUCT_LIST + "/1/0/shoes"; a blank keyword drops the last segment.
        if (!StringUtil.isBlank(mKeyword)) {
            key += "/" + mKeyword;
        }

        mProducts = (List<Product>) mProductListCache.get(key,
                new TypeToken<List<Product>>() {
                }.getType());
        // A missing or empty cache entry becomes an empty list, so later addAll, clear and loops
        // never meet null.
        if (ListUtil.isEmpty(mProducts)) {
            mProducts = new ArrayList<Product>();
        }
        // The adapter is built without data and is filled through refresh once cached or fetched
        // products exist.
        mListAdapter = new ProductAdapter(this);
        mXlProductListView.setAdapter(mListAdapter);

        /* friend view */
        mXlFriendsDynamicListView = (XListView) findViewById(R.id.friends_dynamic_list);
        mXlFriendsDynamicListView.setPullLoadEnable(true);
        mXlFriendsDynamicListView.setPullRefreshEnable(true);
        mXlFriendsDynamicListView.setTag(false);
        mXlFriendsDynamicListView
                .setXListViewListener(mFriendsListViewListener);

        /* friend data */
        if (null != AustriaApplication.mUser) {
            // Friend data is read from cache only for a logged-in user, since both keys include
            // the user id.
            mFans = (List<TopFanUser>) mTopFanCache.get(
                    AustriaCst.REQUEST_API.FRIEND_TREND + "/topFanNumUsers/"
                            + AustriaApplication.mUser.getUserId(),
                    new TypeToken<List<TopFanUser>>() {
                    }.getType());

            // Cached top-fan users take priority: when any exist, the friend feed cache is not
            // read at all.
            if (ListUtil.isEmpty(mFans)) {
                mFriends = (List<FeedItem>) mFriendTrendCache.get(
                        AustriaCst.REQUEST_API.FRIEND_TREND + "/"
                                + AustriaApplication.mUser.getUserId(),
                        new TypeToken<List<FeedItem>>() {
                        }.getType());
            }
        }
        // Also covers the logged-out case, where neither cache was read.
        if (ListUtil.isEmpty(mFans)) {
            mFans = new ArrayList<TopFanUser>();
        }
        if (ListUtil.isEmpty(mFriends)) {
            mFriends = new ArrayList<FeedItem>();
        }

        mFirendAdapter = new TrendListAdapter(this, mFriends);
        mTopFanAdapter = new TopFanAdapter(this, mFans);

        // When top-fan users are held, they replace the feed and load-more is turned off, which
        // matches getFriend's handling of a top-fan response.
        if (ListUtil.isNotEmpty(mFans)) {
            mXlFriendsDynamicListView.setPullLoadEnable(false);
            mXlFriendsDynamicListView.setAdapter(mTopFanAdapter);
        } else {
            mXlFriendsDynamicListView.setAdapter(mFirendAdapter);
        }

        /* all like view */
        mXlAllLikeListView = (XListView) findViewById(R.id.all_like_list);
        mXlAllLikeListView.setPullLoadEnable(true);
        mXlAllLikeListView.setPullRefreshEnable(true);
        mXlAllLikeListView.setTag(false);
        mXlAllLikeListView.setXListViewListener(mAllLikeListViewListener);

        // Trends from everyone are read from cache whether or not a user is logged in, under a key
        // with no user id.
        mAlls = (List<FeedItem>) mAllTrendCache.get(
                AustriaCst.REQUEST_API.ALL_TREND,
                new TypeToken<List<FeedItem>>() {
                }.getType());

        if (ListUtil.isEmpty(mAlls)) {
            mAlls = new ArrayList<FeedItem>();
        }

        mAllAdapter = new TrendListAdapter(this, mAlls);
        mXlAllLikeListView.setAdapter(mAllAdapter);

        /* pull refesh */
        mXlProductListView.setVisibility(View.VISIBLE);
        // The product tab is shown first, matching setDefaultTab(0).
        mXlFriendsDynamicListView.setVisibility(View.GONE);
        mXlAllLikeListView.setVisibility(View.GONE);
        // With no cached products, the first load uses the full loading view. With cached ones,
        // the list is marked loaded, shows the cache at once and asks itself to refresh, so the
        // page-1 fetch ends by stopping pull indicators instead of hiding the loading view.
        if (ListUtil.isEmpty(mProducts)) {
            mXlProductListView.setTag(false);
            getProductList(0, mProductPage, mTagid, mKeyword);
        } else {
            mXlProductListView.setTag(true);
            mListAdapter.refresh(mProducts);
            mXlProductListView.manualRefresh();
        }
    }

    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);

        if (null != intent) {
            // Only type 1 events are handled, and a missing extra counts as 1. The product id
            // defaults to 0 when absent.
            int type = intent.getIntExtra("type", 1);

            if (type == 1) {
                int id = intent.getIntExtra("productId", 0);

                // Each list is patched in place and its adapter refreshed, so the product shows
                // its new favourite state and count on every tab. In the product list only the
                // first match changes.
                if (null != mProducts && !mProducts.isEmpty()) {
                    for (Product product : mProducts) {
                        if (product.getProductId() == id) {
                            product.setHasFaver(true);
                            product.setFavNum(product.getFavNum() + 1);
                            mListAdapter.refresh(mProducts);
                            break;
                        }
                    }
                }

                if (null != mFriends && !mFriends.isEmpty()) {
                    for (FeedItem item : mFriends) {
                        // The break leaves only the inner feed loop. Every FeedItem is still
                        // scanned, the first matching feed in each one is changed, and the adapter
                        // is refreshed once per match.
                        for (Feed feed : item.getFeeds()) {
                            if (feed.getProductId() == id) {
                                feed.setHasFaver(true);
                                feed.setFavNum(feed.getFavNum() + 1);
                                mFirendAdapter.refresh(mFriends);
                                break;
                            }
                        }
                    }
                }

                if (null != mAlls && !mAlls.isEmpty()) {
                    for (FeedItem item : mAlls) {
                        for (Feed feed : item.getFeeds()) {
                            if (feed.getProductId() == id) {
                                feed.setHasFaver(true);
                                feed.setFavNum(feed.getFavNum() + 1);
                                mAllAdapter.refresh(mAlls);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);

        if (null != intent) {
            // Mirrors onAddFaver with the same type and id extras, but clears the favourite flag
            // and lowers the count, so a product at 5 favourites drops to 4.
            int type = intent.getIntExtra("type", 1);

            if (type == 1) {
                int id = intent.getIntExtra("productId", 0);
                if (null != mProducts && !mProducts.isEmpty()) {
                    for (Product product : mProducts) {
                        if (product.getProductId() == id) {
                            product.setHasFaver(false);
                            product.setFavNum(product.getFavNum() - 1);
                            mListAdapter.refresh(mProducts);
                            break;
                        }
                    }
                }

                if (null != mFriends && !mFriends.isEmpty()) {
                    for (FeedItem item : mFriends) {
                        for (Feed feed : item.getFeeds()) {
                            if (feed.getProductId() == id) {
                                feed.setHasFaver(false);
                                feed.setFavNum(feed.getFavNum() - 1);
                                mFirendAdapter.refresh(mFriends);
                                break;
                            }
                        }
                    }
                }

                if (null != mAlls && !mAlls.isEmpty()) {
                    for (FeedItem item : mAlls) {
                        for (Feed feed : item.getFeeds()) {
                            if (feed.getProductId() == id) {
                                feed.setHasFaver(false);
                                feed.setFavNum(feed.getFavNum() - 1);
                                mAllAdapter.refresh(mAlls);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void getProductList(final int requestDelay, final int page,
            final int tagId, final String keyword) {
        // Builds the request from the given page and filter. The page argument, not mProductPage,
        // decides whether the callback replaces or appends.
        GetProductListReq req = new GetProductListReq();
        req.setPageNum(page);
        req.setTagId(tagId);
        req.setKeyword(keyword);
        // The user id is attached only when someone is logged in.
        if (null != AustriaApplication.mUser) {
            req.setUserId(AustriaApplication.mUser.getUserId());
        }

        AustriaApplication.mAustriaFuture.getProductList(requestDelay, req,
                new AustriaFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // Only the tab's first load shows the full loading view; later loads rely
                        // on the list's pull indicators.
                        boolean loaded = (Boolean) mXlProductListView.getTag();
                        if (!loaded) {
                            showLloading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        // The first success sets the loaded flag and hides the loading view; later
                        // successes stop whichever pull indicator was running.
                        boolean loaded = (Boolean) mXlProductListView.getTag();
                        if (!loaded) {
                            mXlProductListView.setTag(true);
                            hideLloading();
                        } else {
                            mXlProductListView.stopLoadMore();
                            mXlProductListView.stopRefresh();
                        }

                        // Example: onLoadMore with mProductPage 2 gets 10 items, so mProducts
                        // grows and mProductPage becomes 3. An empty page 3 then leaves the
                        // counter at 3 and disables load-more.
                        mProductPage = page;
                        List<Product> products = (List<Product>) result
                                .getAttach();
                        if (ListUtil.isNotEmpty(products)) {
                            // Page 1 replaces the list with the response object and re-enables
                            // load-more, which an earlier empty page may have turned off.
                            if (page == 1) {
                                mProducts = products;
                                mXlProductListView.setPullLoadEnable(true);
                                mListAdapter.refresh(mProducts);
                            } else {
                                // Appends into the list object the adapter is already refreshed
                                // from.
                                mProducts.addAll(products);
                                mListAdapter.refresh(mProducts);
                            }
                            mProductPage++;
                        } else {
                            // An empty first page clears what was shown, cached products included;
                            // an empty later page keeps the items already loaded.
                            if (page == 1) {
                                mProducts.clear();
                                mListAdapter.refresh(mProducts);
                            }
                            mXlProductListView.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);

                        // Failures before the first success show the retry view; after that they
                        // only stop the indicators and keep the list as it is.
                        boolean loaded = (Boolean) mXlProductListView.getTag();
                        if (!loaded) {
                            showLretry();
                        } else {
                            mXlProductListView.stopLoadMore();
                            mXlProductListView.stopRefresh();
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // An unavailable network is handled the same way as an exception.
                        boolean loaded = (Boolean) mXlProductListView.getTag();
                        if (!loaded) {
                            showLretry();
                        } else {
                            mXlProductListView.stopLoadMore();
                            mXlProductListView.stopRefresh();
                        }
                    }
                });
    }

    /**
     * The user id is null when logged out. onTabMiddle sends logged-out users to login instead of
     * reaching this method.
     */
    private void getFriend(final int page, int delay) {
        String userId = null;
        if (null != AustriaApplication.mUser) {
            userId = AustriaApplication.mUser.getUserId();
        }

        AustriaApplication.mAustriaFuture.friendTrend(page, delay, userId,
                new AustriaFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        boolean loaded = (Boolean) mXlFriendsDynamicListView
                                .getTag();
                        if (!loaded) {
                            showMloading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        boolean loaded = (Boolean) mXlFriendsDynamicListView
                                .getTag();
                        if (!loaded) {
                            mXlFriendsDynamicListView.setTag(true);
                            hideMloading();
                        } else {
                            mXlFriendsDynamicListView.stopRefresh();
                            mXlFriendsDynamicListView.stopLoadMore();
                        }

                        // whether display recomment fan
                        Object topResp = result.getAttach();
                        // The attached result is either a TopFanResp or a list of FeedItem, and a
                        // run-time type check picks the adapter for the middle list.
                        if (topResp instanceof TopFanResp) {
                            mXlFriendsDynamicListView
                                    .setAdapter(mTopFanAdapter);
                            // A top-fan result resets paging, so the next load-more asks for feed
                            // page 1 again.
                            mFriendPage = 1;
                            // recomment fan

                            TopFanResp resp = (TopFanResp) result.getAttach();
                            List<TopFanUser> tops = resp.getTopFanNumUsers();
                            // An empty top-fan list keeps the previous mFans; a non-empty one
                            // leaves load-more disabled once refreshed.
                            if (ListUtil.isNotEmpty(tops)) {
                                mFans = tops;
                                mXlFriendsDynamicListView.setPullLoadEnable(true);
                                mTopFanAdapter.refresh(mFans);
                                mXlFriendsDynamicListView.setPullLoadEnable(false);
                            }
                        } else {
                            // Feed responses follow the product paging rule: the page is stored,
                            // page 1 replaces and later pages append, and the counter advances
                            // only when items arrived.
                            mFriendPage = page;
                            List<FeedItem> feeds = (List<FeedItem>) result
                                    .getAttach();
                            mXlFriendsDynamicListView
                                    .setAdapter(mFirendAdapter);
                            // The feed adapter is attached before the data check, so a feed
                            // response always switches the list away from top fans, even when it
                            // is empty.
                            if (ListUtil.isNotEmpty(feeds)) {
                                if (page == 1) {
                                    mFriends = feeds;
                                    mXlFriendsDynamicListView
                                            .setPullLoadEnable(true);
                                    mFirendAdapter.refresh(mFriends);
                                } else {
                                    mFriends.addAll(feeds);
                                    mFirendAdapter.refresh(mFriends);
                                }
                                mFriendPage++;
                            } else {
                                if (page == 1) {
                                    mFriends.clear();
                                    mFirendAdapter.refresh(mFriends);
                                }
                                mXlFriendsDynamicListView.setPullLoadEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        boolean loaded = (Boolean) mXlFriendsDynamicListView
                                .getTag();
                        if (!loaded) {
                            showMretry();
                        } else {
                            mXlFriendsDynamicListView.stopRefresh();
                            mXlFriendsDynamicListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        boolean loaded = (Boolean) mXlFriendsDynamicListView
                                .getTag();
                        // Unlike the product tab, a failure after the first load here also shows a
                        // toast with the failure string.
                        if (!loaded) {
                            showMretry();
                        } else {
                            mXlFriendsDynamicListView.stopRefresh();
                            mXlFriendsDynamicListView.stopLoadMore();
                            AustriaUtil
                                    .toast(ProductListActivity.this,
                                            R.string.trend_friend_failure);
                        }
                    }
                });
    }

    /**
     * Same flow as getFriend but for trends from everyone, with no top-fan case.
     */
    private void getAll(final int page, int delay) {
        String userId = null;
        if (null != AustriaApplication.mUser) {
            userId = AustriaApplication.mUser.getUserId();
        }

        AustriaApplication.mAustriaFuture.allTrend(page, delay, userId,
                new AustriaFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        boolean loaded = (Boolean) mXlAllLikeListView.getTag();
                        if (!loaded) {
                            showRloading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        boolean loaded = (Boolean) mXlAllLikeListView.getTag();
                        if (!loaded) {
                            mXlAllLikeListView.setTag(true);
                            hideRloading();
                        } else {
                            mXlAllLikeListView.stopRefresh();
                            mXlAllLikeListView.stopLoadMore();
                        }

                        // Paging works as in getProductList. On page 1, mAlls becomes the response
                        // list, so refreshing with feeds is the same as refreshing with mAlls.
                        mAllPage = page;
                        List<FeedItem> feeds = (List<FeedItem>) result
                                .getAttach();
                        if (ListUtil.isNotEmpty(feeds)) {
                            if (page == 1) {
                                mAlls = feeds;
                                mXlAllLikeListView.setPullLoadEnable(true);
                                mAllAdapter.refresh(feeds);
                            } else {
                                mAlls.addAll(feeds);
                                mAllAdapter.refresh(mAlls);
                            }
                            mAllPage++;
                        } else {
                            if (page == 1) {
                                mAlls.clear();
                                mAllAdapter.refresh(mAlls);
                            }
                            mXlAllLikeListView.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        boolean loaded = (Boolean) mXlAllLikeListView.getTag();
                        if (!loaded) {
                            showRretry();
                        } else {
                            mXlAllLikeListView.stopRefresh();
                            mXlAllLikeListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        boolean loaded = (Boolean) mXlAllLikeListView.getTag();
                        if (!loaded) {
                            showRretry();
                        } else {
                            mXlAllLikeListView.stopRefresh();
                            mXlAllLikeListView.stopLoadMore();
                            AustriaUtil.toast(ProductListActivity.this,
                                    R.string.trend_all_failure);
                        }
                    }
                });
    }

    @Override
    public boolean onTabLeft() {
        // Each tab switch records a custom analytics event through StatService before changing
        // views.
        StatService.trackCustomEvent(this,
                EStatEvent.STAT_EVENT_ONPRODUCTLIST.getEvtId(),
                EStatEvent.STAT_EVENT_ONPRODUCTLIST.getEvtName());

        showLeft(R.drawable.product_catalog_category_ic);
        mXlProductListView.setVisibility(View.VISIBLE);
        mXlFriendsDynamicListView.setVisibility(View.GONE);
        mXlAllLikeListView.setVisibility(View.GONE);

        // Acts only when the tab has never loaded: it fetches page 1 if nothing is held, otherwise
        // it marks the tab loaded and lets the list refresh over the existing items.
        boolean loaded = (Boolean) mXlProductListView.getTag();
        if (!loaded) {
            if (ListUtil.isEmpty(mProducts)) {
                getProductList(0, 1, mTagid, mKeyword);
            } else {
                mXlProductListView.setTag(true);
                mXlProductListView.manualRefresh();
            }
        }

        return false;
    }

    @Override
    public boolean onTabMiddle() {
        // Logged-out users are sent to login, and the method returns true without changing views;
        // every other path returns false.
        if (null == AustriaApplication.mUser) {
            IntentManager.goLoginActivity(this);
            return true;
        }

        StatService.trackCustomEvent(this,
                EStatEvent.STAT_EVENT_ONFRIENDTRENDS.getEvtId(),
                EStatEvent.STAT_EVENT_ONFRIENDTRENDS.getEvtName());

        hideLeft();
        mXlFriendsDynamicListView.setVisibility(View.VISIBLE);
        mXlAllLikeListView.setVisibility(View.GONE);
        mXlProductListView.setVisibility(View.GONE);

        boolean loaded = (Boolean) mXlFriendsDynamicListView.getTag();
        if (!loaded) {
            // Either cached top fans or cached feed items count as content, so the full loading
            // view is skipped when either exists.
            if (ListUtil.isEmpty(mFans) && ListUtil.isEmpty(mFriends)) {
                getFriend(1, 0);
            } else {
                mXlFriendsDynamicListView.setTag(true);
                mXlFriendsDynamicListView.manualRefresh();
            }
        }

        return false;
    }

    @Override
    public boolean onTabRight() {
        StatService.trackCustomEvent(this,
                EStatEvent.STAT_EVENT_ONPEOPLELIKE.getEvtId(),
                EStatEvent.STAT_EVENT_ONPEOPLELIKE.getEvtName());

        hideLeft();
        mXlAllLikeListView.setVisibility(View.VISIBLE);
        mXlFriendsDynamicListView.setVisibility(View.GONE);
        mXlProductListView.setVisibility(View.GONE);

        // Applies the same first-load rule as the other tabs, using mAlls.
        boolean loaded = (Boolean) mXlAllLikeListView.getTag();
        if (!loaded) {
            if (ListUtil.isEmpty(mAlls)) {
                getAll(1, 0);
            } else {
                mXlAllLikeListView.setTag(true);
                mXlAllLikeListView.manualRefresh();
            }
        }

        return false;
    }

    /**
     * Pull-to-refresh restarts at page 1 with no delay; load-more asks for the stored next page
     * with REQUEST_DELAY.
     */
    private XListView.IXListViewListener mProductListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // The counter is reset first because the callback derives the next page from the page
            // that was sent.
            mProductPage = 1;
            getProductList(0, mProductPage, mTagid, mKeyword);
        }

        @Override
        public void onLoadMore() {
            getProductList(REQUEST_DELAY, mProductPage, mTagid,
                    mKeyword);
        }
    };

    /**
     * Pull handlers for the middle list, driving mFriendPage the same way as the product listener.
     */
    private XListView.IXListViewListener mFriendsListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            mFriendPage = 1;
            getFriend(mFriendPage, 0);
        }

        @Override
        public void onLoadMore() {
            getFriend(mFriendPage, REQUEST_DELAY);
        }
    };

    /**
     * Pull handlers for the all-trends list, driving mAllPage the same way.
     */
    private XListView.IXListViewListener mAllLikeListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            mAllPage = 1;
            getAll(mAllPage, 0);
        }

        @Override
        public void onLoadMore() {
            getAll(mAllPage, REQUEST_DELAY);
        }
    };
}
