/*
 * Runs the logged-in part of the user screen for a UserActivity. It inflates a view stub on the
 * first show() and afterwards only toggles visibility. Three pull-to-refresh lists (orders, liked
 * items, shared products) sit under one header that holds the profile, a three-tab row and five
 * counters. Each tab listener repaints the tabs, makes its list the only visible one and loads it
 * if it has not loaded since the last hide(). Each getOrder, getLiked and getShare call asks
 * AustriaApplication.mAustriaFuture for one page; its listener replaces the data on the first page
 * and appends on later ones. The other public methods take broadcast intents and patch in-memory
 * rows or header markers; they do nothing until show() has set mViewLogin.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.ActionItem;
import com.torbeno.android.evlaria.data.bean.base.ActionList;
import com.torbeno.android.evlaria.data.bean.base.Order;
import com.torbeno.android.evlaria.data.bean.base.OrderList;
import com.torbeno.android.evlaria.data.bean.base.PageInfo;
import com.torbeno.android.evlaria.data.bean.base.ProductShare;
import com.torbeno.android.evlaria.data.bean.base.ShareResult;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.data.pref.AustriaPreferences;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.OrderListAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductListAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductShareAdapter;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Not an Activity itself. It keeps the owning UserActivity and uses it as the Context for
 * inflating, resources, navigation and the title bar's right-hand icons.
 */
public class UserLoginActivity {
    /**
     * Delay values passed through to the future calls. Pull-to-refresh and the automatic first
     * loads use 0, and load-more uses 2000.
     */
    private static final int ANIM_PULL_DELAY    = 0;
    private static final int ANIM_LOADING_DELAY = 2000;
    
    /**
     * Owner of the layout that holds the login view stub. Every list listener and header click
     * uses it.
     */
    private UserActivity       mActivity;
    /**
     *已登录布局
     */
    private View               mViewLogin;
    /**
     * A single header instance shared by all three lists. Later code looks up counters, tabs and
     * profile widgets inside it by id, instead of keeping a field for each.
     */
    private View               mViewHeader;
    /**
     * Root of the empty-state tip inside each list's footer. It is visible only after a first-page
     * request returns no rows, and every success hides it first.
     */
    private View               mViewOrderEmpty;
    private View               mViewLikedEmpty;
    private View               mViewShareEmpty;
    // 我的订单
    private int                mOrderPage  = 0;
    /**
     * Order pages are zero-based: refresh asks for page 0 and load-more asks for mOrderPage + 1.
     * The liked and share lists below count from 1.
     */
    private XListView          mXlvOrder;
    /**
     * This reference can be swapped for the cached list in show() or for the server's first page
     * in getOrder. The adapter is therefore always refreshed with whatever list this field
     * currently holds.
     */
    private List<Order>        mOrders;
    private OrderListAdapter   mOrderAdapter;
    // 我喜欢的
    private int                mLikedPage  = 1;
    /**
     * Liked pages start at 1. hide() resets the counter to 1, and the first page replaces mLikeds.
     */
    private XListView          mXlvLiked;
    /**
     * Each ActionList groups ActionItems. addFaver and delFaver walk both levels to find the row a
     * broadcast refers to.
     */
    private List<ActionList>   mLikeds;
    private ProductListAdapter mLikedAdapter;
    // 我的晒货
    private int                mSharePage  = 1;
    private XListView          mXlvShare;
    /**
     * Shared products. Once non-empty data arrives, load-more for this list depends on whether
     * this list's size has reached the server's share total.
     */
    private List<ProductShare> mShares;
    private ProductShareAdapter mShareAdapter;
    
    /**
     * Only stores the owner. No view exists until show() inflates the stub.
     */
    public UserLoginActivity(UserActivity activity) {
        this.mActivity = activity;
    }
    
    /**
     * The first call builds the whole view tree and wires every listener. Later calls re-show the
     * inflated view, move the underline to the order tab, reload cached orders and select the
     * order tab. Both paths end by requesting liked page 1, whose response fills the header
     * profile and counters.
     */
    public void show() {
        if (mViewLogin == null) {
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards. That is
            // why this branch runs only while mViewLogin is still null.
            ViewStub stub = (ViewStub) mActivity.findViewById(R.id.user_id_login_stub);
            this.mViewLogin = stub.inflate();
            
            mXlvOrder = (XListView) mViewLogin.findViewById(R.id.user_login_id_order_list);
            mXlvOrder.setPullLoadEnable(true);
            mXlvOrder.setPullRefreshEnable(true);
            mXlvOrder.setBlackStyle(true);
            // Refresh reloads page 0. Load-more asks for the page after the last one recorded:
            // with pages 0 and 1 loaded, mOrderPage is 1 and the next request is page 2.
            mXlvOrder.setXListViewListener(new XListView.IXListViewListener() {
                
                @Override
                public void onRefresh() {
                    getOrder(0, ANIM_PULL_DELAY);
                }
                
                @Override
                public void onLoadMore() {
                    getOrder(mOrderPage + 1, ANIM_LOADING_DELAY);
                }
            });
            
            mXlvLiked = (XListView) mViewLogin.findViewById(R.id.user_login_id_liked_list);
            mXlvLiked.setPullLoadEnable(true);
            mXlvLiked.setPullRefreshEnable(true);
            mXlvLiked.setBlackStyle(true);
            // Same pattern with 1-based paging. Refresh asks for page 1, and after pages 1 and 2
            // load-more asks for page 3.
            mXlvLiked.setXListViewListener(new XListView.IXListViewListener() {
                
                @Override
                public void onRefresh() {
                    getLiked(1, ANIM_PULL_DELAY);
                }
                
                @Override
                public void onLoadMore() {
                    getLiked(mLikedPage + 1, ANIM_LOADING_DELAY);
                }
            });
            
            mXlvShare = (XListView) mViewLogin.findViewById(R.id.user_login_id_share_list);
            mXlvShare.setPullLoadEnable(true);
            mXlvShare.setPullRefreshEnable(true);
            mXlvShare.setBlackStyle(true);
            // Same 1-based paging as the liked list, driving getShare.
            mXlvShare.setXListViewListener(new XListView.IXListViewListener() {
                
                @Override
                public void onRefresh() {
                    getShare(1, ANIM_PULL_DELAY);
                }
                
                @Override
                public void onLoadMore() {
                    getShare(mSharePage + 1, ANIM_LOADING_DELAY);
                }
            });
            
            // The tags mark whether each list has completed a load. showOrder, showLiked and
            // showShare unbox them as Boolean. They must be set before showOrder() runs below, or
            // getTag() would return null and unboxing would throw a NullPointerException.
            mXlvOrder.setTag(false);
            mXlvLiked.setTag(false);
            mXlvShare.setTag(false);
            
            // Inflated with no parent. It gets one when a visible list lays it out, and
            // detachHeader removes it again on each tab switch.
            mViewHeader = LayoutInflater.from(mActivity).inflate(R.layout.layout_user_login_header, null);
            // Reads the global user without a null check, so show() needs a logged-in user.
            User user = AustriaApplication.mUser;
            // setOnClickListener marks a view clickable even with a null listener, so the header
            // root takes taps itself and they do not reach the list as item clicks.
            mViewHeader.findViewById(R.id.user_login_id_root).setOnClickListener(null);
            ImageView ivAvatar = (ImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
            AustriaApplication.mImageLoader.displayImage(user.getAvaPath(), ivAvatar,
                    AustriaApplication.mImageAvatarDefaultOptions);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentManager.goUserEditActivity(mActivity);
                }
            });
            TextView tvNick = (TextView) mViewHeader.findViewById(R.id.user_login_id_nick);
            tvNick.setText(user.getNick());
            TextView tvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
            tvSign.setText(user.getDescription());
            
            // Declared final because the three tab click listeners below capture all three views
            // to repaint them together.
            final TextView tvOrder = (TextView) mViewHeader.findViewById(R.id.user_data_id_order);
            final TextView tvLike = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
            final TextView tvShare = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);
            TextView tvFollow = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
            TextView tvFans = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
            
            // The starting tab state underlines the order tab. This matches the showOrder() call
            // at the end of this branch.
            tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The same header view instance is added to all three lists. Only one list is visible
            // at a time, so the tab row looks fixed while the lists swap below it. Each tab switch
            // takes the header out of the list that last laid it out.
            mXlvOrder.addHeaderView(mViewHeader);
            mXlvLiked.addHeaderView(mViewHeader);
            mXlvShare.addHeaderView(mViewHeader);
            
            // Counters start at 0. getOrder later sets the order count from its result, and the
            // liked, share, follow and fans counts come from getLiked, getShare or updateView.
            tvOrder.setText(mActivity.getString(R.string.user_data_order_title, 0));
            tvLike.setText(mActivity.getString(R.string.user_data_liked_title, 0));
            tvShare.setText(mActivity.getString(R.string.user_data_share_title, 0));
            tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, 0));
            tvFans.setText(mActivity.getString(R.string.user_data_fans_title, 0));
            tvOrder.setTextColor(Color.BLACK);
            tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
            tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
            
            // Each tab listener repaints all three tabs, so exactly one has the underline and
            // black text. It then calls the matching show method, which swaps lists and loads on
            // first visit.
            tvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    
                    tvOrder.setTextColor(Color.BLACK);
                    tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    
                    showOrder();
                }
            });
            
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    
                    tvOrder.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvLike.setTextColor(Color.BLACK);
                    tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    
                    showLiked();
                }
            });
            
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                    
                    tvOrder.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvShare.setTextColor(Color.BLACK);
                    
                    showShare();
                }
            });
            
            // Opens the follow list only when the cached user's follow count is positive, not the
            // number shown in the header text.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AustriaApplication.mUser.getFollowNum() > 0) {
                        IntentManager.goFollowActivity(mActivity, AustriaApplication.mUser.getUserId());
                    }
                }
            });
            // The unread flag is cleared in preferences, and a delete-message broadcast of the
            // fans type is sent, before the count check. Tapping therefore clears the marker even
            // when there are no fans to open.
            tvFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AustriaApplication.mPreferences.setFansmeMsgStatus(AustriaApplication.mUser.getUserId(), false);
                    Message m = new Message();
                    m.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
                    IntentManager.sendDelMessageBroadcast(mActivity, m);
                    if (AustriaApplication.mUser.getFansNum() > 0) {
                        IntentManager.goFansActivity(mActivity, AustriaApplication.mUser.getUserId());
                    }
                }
            });
            
            // Every list keeps a permanent footer with an empty-state tip. Only the tip's root is
            // hidden or shown, so the footer never has to be added or removed later.
            View viewOrder = LayoutInflater.from(mActivity).inflate(R.layout.layout_text_empty, null);
            // Like the header root, a null listener makes the footer clickable so taps on it do
            // not count as list item clicks.
            viewOrder.setOnClickListener(null);
            mXlvOrder.addFooterView(viewOrder);
            TextView tvOrderTip = (TextView) viewOrder.findViewById(R.id.text_empty_id_tip);
            tvOrderTip.setText(R.string.user_order_text_empty);
            mViewOrderEmpty = viewOrder.findViewById(R.id.text_empty_id_tip_root);
            mViewOrderEmpty.setVisibility(View.GONE);
            
            View viewLiked = LayoutInflater.from(mActivity).inflate(R.layout.layout_text_empty, null);
            viewLiked.setOnClickListener(null);
            mXlvLiked.addFooterView(viewLiked);
            TextView tvLikedTip = (TextView) viewLiked.findViewById(R.id.text_empty_id_tip);
            tvLikedTip.setText(R.string.user_liked_text_empty);
            mViewLikedEmpty = viewLiked.findViewById(R.id.text_empty_id_tip_root);
            mViewLikedEmpty.setVisibility(View.GONE);
            
            View viewShare = LayoutInflater.from(mActivity).inflate(R.layout.layout_text_empty, null);
            viewShare.setOnClickListener(null);
            mXlvShare.addFooterView(viewShare);
            TextView tvShareTip = (TextView) viewShare.findViewById(R.id.text_empty_id_tip);
            tvShareTip.setText(R.string.user_share_text_empty);
            mViewShareEmpty = viewShare.findViewById(R.id.text_empty_id_tip_root);
            mViewShareEmpty.setVisibility(View.GONE);
            
            // The cache key is the order-list API path plus "/" plus the user id, so each user's
            // cached orders are kept apart. A missing or empty cache entry is replaced by a new
            // list, so the adapter and the later clear() and addAll() calls always get a non-null
            // list.
            mOrders = (List<Order>) AustriaApplication.mCacheFactory.getOrderListCache().get(AustriaCst.REQUEST_API.ORDER_LIST + "/" + AustriaApplication.mUser.getUserId(),
                    new TypeToken<List<Order>>() {
                    }.getType());
            if (ListUtil.isEmpty(mOrders)) {
                this.mOrders = new ArrayList<Order>();
            }
            this.mOrderAdapter = new OrderListAdapter(mActivity, mOrders);
            mXlvOrder.setAdapter(mOrderAdapter);
            
            // Liked and share lists start empty with no cache. They fill only from network
            // responses.
            this.mLikeds = new ArrayList<ActionList>();
            this.mLikedAdapter = new ProductListAdapter(mActivity, mLikeds);
            mXlvLiked.setAdapter(mLikedAdapter);
            
            this.mShares = new ArrayList<ProductShare>();
            this.mShareAdapter = new ProductShareAdapter(mActivity, mShares);
            mXlvShare.setAdapter(mShareAdapter);
            
            // The order tag is still false here, so this also requests order page 0.
            showOrder();
            
            // Runs even though the order tab is showing, because its response fills the header
            // profile and the liked, share, follow and fans counts. On success it also sets the
            // liked tag, so a later switch to that tab shows the loaded rows without refetching.
            getLiked(1, ANIM_PULL_DELAY);
        } else {
            // Re-show path: hide() left the views in place but reset every tag to false.
            this.mViewLogin.setVisibility(View.VISIBLE);
            
            final TextView tvOrder = (TextView) mViewHeader.findViewById(R.id.user_data_id_order);
            final TextView tvLike = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
            final TextView tvShare = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);
            // Moves only the underline back to the order tab, because showOrder below makes the
            // order list the visible one.
            tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            
            // Reloads the per-user cached orders so the list has content while page 0 is fetched
            // again. The tag is false after hide(), so showOrder triggers that fetch.
            mOrders = (List<Order>) AustriaApplication.mCacheFactory.getOrderListCache().get(AustriaCst.REQUEST_API.ORDER_LIST + "/" + AustriaApplication.mUser.getUserId(),
                    new TypeToken<List<Order>>() {
                    }.getType());
            if (ListUtil.isEmpty(mOrders)) {
                this.mOrders = new ArrayList<Order>();
            }
            // The adapter already exists from the first show. It is refreshed with the new list
            // rather than rebuilt.
            this.mOrderAdapter.refresh(mOrders);
            
            showOrder();
            
            getLiked(1, ANIM_PULL_DELAY);
        }
    }
    
    /**
     * Resets liked and share paging and all three tags, so the next show() reloads everything. It
     * clears the liked and share data, but leaves mOrders and mOrderPage, which show() and a
     * page-0 load replace anyway.
     */
    public void hide() {
        if (mViewLogin != null) {
            mLikedPage = 1;
            mSharePage = 1;
            mXlvOrder.setTag(false);
            mXlvLiked.setTag(false);
            mXlvShare.setTag(false);
            mLikeds.clear();
            mShares.clear();
            mViewLogin.setVisibility(View.GONE);
        }
    }
    
    /**
     * Repaints the header from AustriaApplication.mUser, including all five counters, and then
     * updates the unread markers. addFaver and delFaver call it after patching rows.
     */
    public void updateView() {
        if (mViewLogin != null) {
            User user = AustriaApplication.mUser;
            View header = mViewHeader;
            ImageView ivAvatar = (ImageView) header.findViewById(R.id.user_login_id_avatar);
            AustriaApplication.mImageLoader.displayImage(user.getAvaPath(), ivAvatar,
                    AustriaApplication.mImageAvatarDefaultOptions);
            
            TextView tvNick = (TextView) header.findViewById(R.id.user_login_id_nick);
            tvNick.setText(user.getNick());
            TextView tvSign = (TextView) header.findViewById(R.id.user_login_id_sign);
            tvSign.setText(user.getDescription());
            
            TextView tvOrder = (TextView) header.findViewById(R.id.user_data_id_order);
            tvOrder.setText(mActivity.getString(R.string.user_data_order_title, user.getOrderNum()));
            TextView tvLiked = (TextView) header.findViewById(R.id.user_data_id_like);
            tvLiked.setText(mActivity.getString(R.string.user_data_liked_title, user.getLikedNum()));
            TextView tvShare = (TextView) header.findViewById(R.id.user_data_id_share);
            tvShare.setText(mActivity.getString(R.string.user_data_share_title, user.getShareNum()));
            TextView tvFollow = (TextView) header.findViewById(R.id.user_data_id_follow);
            tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, user.getFollowNum()));
            TextView tvFans = (TextView) header.findViewById(R.id.user_data_id_fans);
            tvFans.setText(mActivity.getString(R.string.user_data_fans_title, user.getFansNum()));
            
            refreshPoint();
        }
    }
    
    /**
     * The "type" extra defaults to 1. With type 1, product rows (item type 2) are matched by
     * parsing the item id as an int against the "productId" extra, which defaults to 0. Otherwise,
     * topic-post rows (item type 24) must match both the "topic_post_id" and "id" extras. A match
     * is marked favoured and its count is raised by one.
     */
    public void addFaver(Intent intent) {
        if (mViewLogin != null && AustriaApplication.mUser != null && intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);
                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList actions : mLikeds) {
                        for (ActionItem item : actions.getList()) {
                            // Integer.parseInt requires type-2 item ids to be numeric. A
                            // non-numeric id throws NumberFormatException.
                            if (item.getType() == 2 && Integer.parseInt(item.getId()) == productId) {
                                item.setHasFaver(true);
                                item.setFavNum(item.getFavNum() + 1);
                                mLikedAdapter.refresh(mLikeds);
                                // Ends only the inner loop over one group's items. The remaining
                                // groups are still scanned, and a match in each of them is updated
                                // too.
                                break;
                            }
                        }
                    }
                }
            } else {
                String topicId = intent.getStringExtra("id");
                String postId = intent.getStringExtra("topic_post_id");
                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList actions : mLikeds) {
                        for (ActionItem item : actions.getList()) {
                            if (item.getType() == 24 && item.getId().equals(postId) && item.getTopicId().equals(topicId)) {
                                item.setHasFaver(true);
                                item.setFavNum(item.getFavNum() + 1);
                                mLikedAdapter.refresh(mLikeds);
                                break;
                            }
                        }
                    }
                }
            }
            // Repaints the header counters from the global user object, not from the patched rows.
            updateView();
        }
    }
    
    /**
     * Mirrors addFaver with the same extras and matching rules. It clears the favoured flag and
     * lowers the count by one.
     */
    public void delFaver(Intent intent) {
        if (mViewLogin != null && AustriaApplication.mUser != null && intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);
                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList actions : mLikeds) {
                        for (ActionItem item : actions.getList()) {
                            if (item.getType() == 2 && Integer.parseInt(item.getId()) == productId) {
                                item.setHasFaver(false);
                                item.setFavNum(item.getFavNum() - 1);
                                mLikedAdapter.refresh(mLikeds);
                                break;
                            }
                        }
                    }
                }
            } else {
                String topicId = intent.getStringExtra("id");
                String postId = intent.getStringExtra("topic_post_id");
                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList actions : mLikeds) {
                        for (ActionItem item : actions.getList()) {
                            if (item.getType() == 24 && item.getId().equals(postId) && item.getTopicId().equals(topicId)) {
                                item.setHasFaver(false);
                                item.setFavNum(item.getFavNum() - 1);
                                mLikedAdapter.refresh(mLikeds);
                                break;
                            }
                        }
                    }
                }
            }
            updateView();
        }
    }
    
    /**
     * Finds the first cached order whose id equals the "orderId" extra, stores the "orderStatus"
     * string on it, and refreshes the adapter. Orders that are not in memory are left alone.
     */
    public void orderStatus(Intent intent) {
        if (mViewLogin != null && AustriaApplication.mUser != null && intent != null) {
            String orderId = intent.getStringExtra("orderId");
            String orderStatus = intent.getStringExtra("orderStatus");
            if (ListUtil.isNotEmpty(mOrders)) {
                for (Order order : mOrders) {
                    if (order.getId().equals(orderId)) {
                        order.setStatus(orderStatus);
                        mOrderAdapter.refresh(mOrders);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Any message updates the unread markers. A system order message also reloads order page 0,
     * whichever tab is showing.
     */
    public void message(Intent intent) {
        if (intent != null) {
            refreshPoint();
            Message msg = (Message) intent.getSerializableExtra("message");
            if (mViewLogin != null && msg != null && EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue() == msg.getType()) {
                getOrder(0, ANIM_PULL_DELAY);
            }
        }
    }
    
    /**
     * Only the markers need updating after a deletion, so no list is reloaded.
     */
    public void delMessage(Intent intent) {
        if (intent != null) {
            refreshPoint();
        }
    }
    
    /**
     * Sets the title bar's right icon to the dotted variant when any of five per-user unread flags
     * is set, and to the plain icon otherwise. It always shows the cart as the second right icon,
     * and adds a dot to the fans counter only when the fans-me flag is set.
     */
    private void refreshPoint() {
        if (mViewLogin != null && AustriaApplication.mUser != null) {
            AustriaPreferences pref = AustriaApplication.mPreferences;
            String userId = AustriaApplication.mUser.getUserId();
            if (pref.getLetterMsgStatus(userId) || pref.getCommnetMsgStatus(userId)
                    || pref.getOrderLeaeveMsgStatus(userId) || pref.getSystemMsgStatus(userId)
                    || pref.getDynamicCommentMsgStatus(userId)) {
                mActivity.showRightBackground(R.drawable.user_msg_point_ic);
            } else {
                mActivity.showRightBackground(R.drawable.user_msg_ic);
            }
            mActivity.showRightII(R.drawable.btn_shop_cart);
            TextView tvFans = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
            if (pref.getFansmeMsgStatus(userId)) {
                tvFans.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_msg_dot_ic, 0);
            } else {
                tvFans.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
    
    /**
     * A view can have only one parent. Without this step, the newly visible list would fail when
     * it tried to add the header still held by the previously visible one. removeViewInLayout
     * removes the view without requesting a new layout pass.
     */
    private void detachHeader() {
        ViewParent parent = mViewHeader.getParent();
        // This check also skips a header that has no parent yet, which is the case on the first
        // showOrder before any list has laid it out.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeViewInLayout(mViewHeader);
        }
    }
    
    /**
     * Refreshes the adapter with the current list first, so switching back shows rows already in
     * memory. It fetches page 0 only when the tag says no load has succeeded since the last show
     * or hide.
     */
    private void showOrder() {
        detachHeader();
        mOrderAdapter.refresh(mOrders);
        mXlvOrder.setVisibility(View.VISIBLE);
        mXlvLiked.setVisibility(View.GONE);
        mXlvShare.setVisibility(View.GONE);
        
        // The cast depends on show(), hide() and getOrder having stored a Boolean tag.
        boolean flag = (Boolean) mXlvOrder.getTag();
        if (!flag) {
            getOrder(0, ANIM_PULL_DELAY);
        }
    }
    
    /**
     * Same steps as showOrder for the liked list, with 1 as the first page.
     */
    private void showLiked() {
        detachHeader();
        mLikedAdapter.refresh(mLikeds);
        mXlvOrder.setVisibility(View.GONE);
        mXlvLiked.setVisibility(View.VISIBLE);
        mXlvShare.setVisibility(View.GONE);
        
        boolean flag = (Boolean) mXlvLiked.getTag();
        if (!flag) {
            getLiked(1, ANIM_PULL_DELAY);
        }
    }
    
    /**
     * Same steps as showOrder for the share list, with 1 as the first page.
     */
    private void showShare() {
        detachHeader();
        mShareAdapter.refresh(mShares);
        mXlvOrder.setVisibility(View.GONE);
        mXlvLiked.setVisibility(View.GONE);
        mXlvShare.setVisibility(View.VISIBLE);
        
        boolean flag = (Boolean) mXlvShare.getTag();
        if (!flag) {
            getShare(1, ANIM_PULL_DELAY);
        }
    }
    
    /**
     * The listener captures page so the callback knows whether to replace or append. The request
     * passes a null user id when no user is logged in.
     */
    private void getOrder(final int page, final int delay) {
        AustriaFutureListener listener = new AustriaFutureListener(mActivity) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // The tag is set only on success. Network or exception failures leave it false, so
                // the next switch to this tab retries.
                mXlvOrder.setTag(true);
                mXlvOrder.stopRefresh();
                mXlvOrder.stopLoadMore();
                mViewOrderEmpty.setVisibility(View.GONE);
                
                // The page is recorded even when it comes back empty. For example, an empty page 3
                // sets mOrderPage to 3 and disables load-more, and refresh starts again from 0.
                mOrderPage = page;
                OrderList list = (OrderList) result.getAttach();
                TextView tvOrder = (TextView) mViewHeader.findViewById(R.id.user_data_id_order);
                // The order counter takes the total from the response instead of the user object.
                tvOrder.setText(mActivity.getString(R.string.user_data_order_title, list.getCount()));
                List<Order> datas = list.getOrders();
                if (ListUtil.isNotEmpty(datas)) {
                    // Page 0 replaces the list reference with the server's list. It re-enables
                    // load-more, which an earlier empty page may have turned off.
                    if (page == 0) {
                        mOrders = datas;
                        mXlvOrder.setPullLoadEnable(true);
                        mOrderAdapter.refresh(datas);
                    } else {
                        mOrders.addAll(datas);
                        mOrderAdapter.refresh(mOrders);
                    }
                } else {
                    // An empty page 0 clears the rows and shows the tip. An empty later page keeps
                    // the rows already loaded and only stops load-more.
                    if (page == 0) {
                        mOrders.clear();
                        mOrderAdapter.refresh(mOrders);
                        mViewOrderEmpty.setVisibility(View.VISIBLE);
                    }
                    mXlvOrder.setPullLoadEnable(false);
                }
            }
            
            // Network loss and exceptions only stop the pull animations. Data, page number and tag
            // stay as they were.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mXlvOrder.stopRefresh();
                mXlvOrder.stopLoadMore();
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mXlvOrder.stopRefresh();
                mXlvOrder.stopLoadMore();
                
                AustriaUtil.toast(mActivity, R.string.user_get_order_failure);
            }
        };
        // The cache that show() reads is keyed by user id, matching the id sent with this request.
        AustriaApplication.mAustriaFuture.getOrderList(page, delay,
                AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId(), listener);
    }
    
    /**
     * The PageInfo result carries the profile and the liked, share, follow and fans counts as well
     * as the rows. Every successful page repaints the header from it, and the order counter is
     * left untouched.
     */
    private void getLiked(final int page, final int delay) {
        AustriaFutureListener listener = new AustriaFutureListener(mActivity) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mXlvLiked.setTag(true);
                mXlvLiked.stopRefresh();
                mXlvLiked.stopLoadMore();
                mViewLikedEmpty.setVisibility(View.GONE);
                
                mLikedPage = page;
                PageInfo info = (PageInfo) result.getAttach();
                List<ActionList> datas = info.getActionList();
                ImageView ivAvatar = (ImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
                AustriaApplication.mImageLoader.displayImage(info.getAvaPath(), ivAvatar,
                        AustriaApplication.mImageAvatarDefaultOptions);
                TextView tvNick = (TextView) mViewHeader.findViewById(R.id.user_login_id_nick);
                tvNick.setText(info.getNickName());
                TextView tvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
                tvSign.setText(info.getDescription());
                TextView tvLiked = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
                tvLiked.setText(mActivity.getString(R.string.user_data_liked_title, info.getLikedNum()));
                TextView tvShare = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);
                tvShare.setText(mActivity.getString(R.string.user_data_share_title, info.getShareNum()));
                TextView tvFollow = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
                tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, info.getAttentionNum()));
                TextView tvFans = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
                tvFans.setText(mActivity.getString(R.string.user_data_fans_title, info.getFansNum()));
                
                if (ListUtil.isNotEmpty(datas)) {
                    // Page 1 replaces the reference and re-enables load-more. Later non-empty
                    // pages append to mLikeds.
                    if (page == 1) {
                        mLikeds = datas;
                        mXlvLiked.setPullLoadEnable(true);
                        mLikedAdapter.refresh(datas);
                    } else {
                        mLikeds.addAll(datas);
                        mLikedAdapter.refresh(mLikeds);
                    }
                } else {
                    // An empty first page shows the tip. Any empty page disables further load-more
                    // until a refresh.
                    if (page == 1) {
                        mLikeds.clear();
                        mLikedAdapter.refresh(mLikeds);
                        mViewLikedEmpty.setVisibility(View.VISIBLE);
                    }
                    mXlvLiked.setPullLoadEnable(false);
                }
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mXlvLiked.stopRefresh();
                mXlvLiked.stopLoadMore();
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mXlvLiked.stopRefresh();
                mXlvLiked.stopLoadMore();
                
                AustriaUtil.toast(mActivity, R.string.user_get_liked_failure);
            }
        };
        // Unlike getOrder, this call reads mUser without a null check, so it requires a logged-in
        // user.
        AustriaApplication.mAustriaFuture.getMyPage(page, delay, AustriaApplication.mUser.getUserId(), 1,
                AustriaApplication.mUser.getUserId(), listener);
    }
    
    /**
     * The ShareResult result also carries the profile and counters, and every successful page
     * repaints the header from it, as in getLiked.
     */
    private void getShare(final int page, final int delay) {
        AustriaFutureListener listener = new AustriaFutureListener(mActivity) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mXlvShare.setTag(true);
                mXlvShare.stopRefresh();
                mXlvShare.stopLoadMore();
                mViewShareEmpty.setVisibility(View.GONE);
                
                mSharePage = page;
                ShareResult info = (ShareResult) result.getAttach();
                List<ProductShare> datas = info.getShares();
                ImageView ivAvatar = (ImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
                AustriaApplication.mImageLoader.displayImage(info.getAvaPath(), ivAvatar,
                        AustriaApplication.mImageAvatarDefaultOptions);
                TextView tvNick = (TextView) mViewHeader.findViewById(R.id.user_login_id_nick);
                tvNick.setText(info.getNickName());
                TextView tvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
                tvSign.setText(info.getDescription());
                TextView tvLiked = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
                tvLiked.setText(mActivity.getString(R.string.user_data_liked_title, info.getLikedNum()));
                TextView tvShare = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);
                tvShare.setText(mActivity.getString(R.string.user_data_share_title, info.getShareNum()));
                TextView tvFollow = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
                tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, info.getAttentionNum()));
                TextView tvFans = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
                tvFans.setText(mActivity.getString(R.string.user_data_fans_title, info.getFansNum()));
                
                if (ListUtil.isNotEmpty(datas)) {
                    // Load-more is not set inside this branch; the size check below decides it for
                    // both first and later pages.
                    if (page == 1) {
                        mShares = datas;
                        mShareAdapter.refresh(datas);
                    } else {
                        mShares.addAll(datas);
                        mShareAdapter.refresh(mShares);
                    }
                    // Load-more stays on until the loaded count equals the server's share total.
                    // For example, with a total of 20, pages of 10 and 10 make the size 20 and
                    // load-more turns off.
                    if (mShares.size() == info.getShareNum()) {
                        mXlvShare.setPullLoadEnable(false);
                    } else {
                        mXlvShare.setPullLoadEnable(true);
                    }
                } else {
                    if (page == 1) {
                        mShares.clear();
                        mShareAdapter.refresh(mShares);
                        mViewShareEmpty.setVisibility(View.VISIBLE);
                    }
                    mXlvShare.setPullLoadEnable(false);
                }
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mXlvShare.stopRefresh();
                mXlvShare.stopLoadMore();
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mXlvShare.stopRefresh();
                mXlvShare.stopLoadMore();
                // A Boolean attach of true means the exception's own message is shown. Any other
                // attach falls back to the generic failure string.
                if (result.getAttach() instanceof Boolean) {
                    boolean flag = (Boolean) result.getAttach();
                    if (flag) {
                        AustriaUtil.toast(mActivity, result.getException().getMessage());
                        return;
                    }
                }
                AustriaUtil.toast(mActivity, R.string.user_get_share_failure);
            }
        };
        // The same user id is passed twice, as in getLiked, and paging comes only from page.
        AustriaApplication.mAustriaFuture.getMyShare(page, delay, AustriaApplication.mUser.getUserId(),
                AustriaApplication.mUser.getUserId(), listener);
    }
}
