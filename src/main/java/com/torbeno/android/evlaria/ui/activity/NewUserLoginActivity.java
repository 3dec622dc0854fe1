/*
 * Drives the logged-in part of a user profile screen hosted by NewUserActivity. It inflates that
 * part from a ViewStub on the first show() and shares one profile header across three
 * pull-to-refresh lists: orders, liked items and shares. Only one list is visible at a time,
 * chosen by the header tabs. Each list is filled by paged requests through
 * AustriaApplication.mAustriaFuture, whose callbacks update the backing list, the page counter,
 * the header counts, the empty-state footer and whether load-more is enabled. Each list's view tag
 * holds a Boolean "loaded" flag that the tab-switch methods check before fetching and that hide()
 * resets. The host forwards broadcast intents to the public handlers, which patch list items in
 * place or refresh the message indicators, and most of them do nothing until show() has inflated
 * the view.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torbeno.android.evlaria.data.enums.EStatEvent;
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
import com.tencent.stat.StatService;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class NewUserLoginActivity {

    /**
     * Delay passed to the future when a list is refreshed by pull or fetched on first display;
     * load-more requests pass ANIM_LOADING_DELAY instead.
     */
    private static final int ANIM_PULL_DELAY = 0;

    /**
     * Delay passed to the future for every onLoadMore request of the three lists.
     */
    private static final int ANIM_LOADING_DELAY = 2000;

    /**
     * Root of the inflated stub. It stays null until the first show(), and hide, updateView,
     * addFaver, delFaver, orderStatus and refreshPoint treat null as "not shown yet" and do
     * nothing.
     */
    private View mViewLogin;

    private NewUserActivity mActivity;

    private XListView mXlvOrder;

    private XListView mXlvLiked;

    private XListView mXlvShare;

    /**
     * One header instance is added to all three lists, so text set through it appears on whichever
     * list is visible.
     */
    private View mViewHeader;

    /**
     * Root of the empty tip inside the orders footer. Every successful response hides it, and it
     * is shown again only when page 0 comes back empty.
     */
    private View mViewOrderEmpty;

    private View mViewLikedEmpty;

    private View mViewShareEmpty;

    private ProductListAdapter mLikedAdapter;

    private ProductShareAdapter mShareAdapter;

    private OrderListAdapter mOrderAdapter;

    /**
     * Last order page loaded. Order pages start at 0, so refresh asks for 0 and load more asks for
     * mOrderPage + 1; after page 0 loads, the next load more requests page 1.
     */
    private int mOrderPage = 0;

    /**
     * Liked pages start at 1, unlike orders: refresh asks for 1 and load more for mLikedPage + 1.
     * hide() puts this back to 1.
     */
    private int mLikedPage = 1;

    /**
     * Share pages also start at 1 and are reset to 1 by hide().
     */
    private int mSharePage = 1;

    /**
     * Backing data for the liked adapter. A non-empty first page replaces this reference with the
     * response list, and later pages are appended to it.
     */
    private List<ActionList> mLikeds;

    private List<ProductShare> mShares;

    private List<Order> mOrders;

    /**
     * Only stores the host activity. No views are looked up until show() runs.
     */
    public NewUserLoginActivity(NewUserActivity activity) {

        mActivity = activity;
    }

    /**
     * 显示控件
     */
    public void show() {

        if (mViewLogin == null) {
            // A ViewStub can inflate only once, because it removes itself from the layout when
            // inflated. That is why this whole setup branch runs only while mViewLogin is null.
            ViewStub stub = (ViewStub)mActivity.findViewById(R.id.user_id_login_stub);
            mViewLogin = stub.inflate();
            mXlvOrder = (XListView)mViewLogin.findViewById(R.id.user_login_id_order_list);
            mXlvOrder.setPullLoadEnable(true);
            mXlvOrder.setPullRefreshEnable(true);
            mXlvOrder.setBlackStyle(true);
            // Pull-down reloads page 0 and replaces the data. Pull-up asks for the page after the
            // one that the last successful response recorded.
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
            mXlvLiked = (XListView)mViewLogin.findViewById(R.id.user_login_id_liked_list);
            mXlvLiked.setPullLoadEnable(true);
            mXlvLiked.setPullRefreshEnable(true);
            mXlvLiked.setBlackStyle(true);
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
            mXlvShare = (XListView)mViewLogin.findViewById(R.id.user_login_id_share_list);
            mXlvShare.setPullLoadEnable(true);
            mXlvShare.setPullRefreshEnable(true);
            mXlvShare.setBlackStyle(true);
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

            // Each list's tag is a Boolean "loaded" flag. It is set to true in that list's
            // onComplete, and showOrder/showLiked/showShare fetch the first page only while it is
            // false. These tags must be set before any show* call, because those methods cast
            // getTag() straight to Boolean.
            mXlvOrder.setTag(false);
            mXlvLiked.setTag(false);
            mXlvShare.setTag(false);

            
            
            // 添加头像控件
            mViewHeader = LayoutInflater.from(mActivity).inflate(R.layout.layout_user_login_header,
                    null);
            // The global user must be non-null here, since its avatar path, nick and description
            // are read directly.
            User user = AustriaApplication.mUser;
            View viewRoot = mViewHeader.findViewById(R.id.user_login_id_root);
            viewRoot.setOnClickListener(null);

            ImageView ivAvatar = (ImageView)mViewHeader.findViewById(R.id.user_login_id_avatar);
            // Uses the avatar-specific display options. getLiked and getShare later redisplay this
            // image from the server response.
            AustriaApplication.mImageLoader.displayImage(user.getAvaPath(), ivAvatar,
                    AustriaApplication.mImageAvatarDefaultOptions);
            ivAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    IntentManager.goUserEditActivity(mActivity);
                }

            });
            TextView tvNick = (TextView)mViewHeader.findViewById(R.id.user_login_id_nick);
            tvNick.setText(user.getNick());
            TextView tvSign = (TextView)mViewHeader.findViewById(R.id.user_login_id_sign);
            tvSign.setText(user.getDescription());

            final TextView tvOrder = (TextView)mViewHeader.findViewById(R.id.user_data_id_order);
            final TextView tvLike = (TextView)mViewHeader.findViewById(R.id.user_data_id_like);
            final TextView tvShare = (TextView)mViewHeader.findViewById(R.id.user_data_id_share);
            TextView tvFollow = (TextView)mViewHeader.findViewById(R.id.user_data_id_follow);
            TextView tvFans = (TextView)mViewHeader.findViewById(R.id.user_data_id_fans);

            // The orders tab starts selected: it gets the underline drawable in the bottom slot
            // and black text, while the other two tabs get no drawable and gray text.
            tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // The same header view is added to all three lists, so one set of tab labels and
            // counts serves every list.
            mXlvOrder.addHeaderView(mViewHeader);
            mXlvLiked.addHeaderView(mViewHeader);
            mXlvShare.addHeaderView(mViewHeader);

            // All five counts start at 0 and are filled later by updateView or by the liked, share
            // and order responses.
            tvOrder.setText(mActivity.getString(R.string.user_data_order_title, 0));
            tvLike.setText(mActivity.getString(R.string.user_data_liked_title, 0));
            tvShare.setText(mActivity.getString(R.string.user_data_share_title, 0));
            tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, 0));
            tvFans.setText(mActivity.getString(R.string.user_data_fans_title, 0));

            tvOrder.setTextColor(Color.BLACK);
            tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
            tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));

            // Each tab click moves the underline and the black color to itself, grays the other
            // two, and then switches the visible list. The chosen list fetches its first page only
            // if its tag says it has not loaded yet.
            tvOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.user_tab_line);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    tvOrder.setTextColor(Color.BLACK);
                    tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvShare.setTextColor(mActivity.getResources()
                            .getColor(R.color.common_normal_gray));

                    showOrder();
                }

            });

            tvLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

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
                public void onClick(View v) {

                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvShare
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);

                    tvOrder.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvShare.setTextColor(Color.BLACK);

                    showShare();
                }

            });

            // The follow list opens only when the global user's follow count is above 0. Otherwise
            // the click does nothing.
            tvFollow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (AustriaApplication.mUser.getFollowNum() > 0) {
                        IntentManager.goFollowActivity(mActivity,
                                AustriaApplication.mUser.getUserId());
                    }
                }

            });

            tvFans.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The fans-me flag is cleared and a FANSME delete broadcast is sent before the
                    // count check. The new-fans dot is therefore cleared even when the fans count
                    // is 0 and no screen opens.
                    AustriaApplication.mPreferences.setFansmeMsgStatus(AustriaApplication.mUser.getUserId(), false);
                    Message m = new Message();
                    m.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
                    IntentManager.sendDelMessageBroadcast(mActivity, m);
                    
                    if (AustriaApplication.mUser.getFansNum() > 0) {
                        IntentManager.goFansActivity(mActivity, AustriaApplication.mUser.getUserId());
                    }
                }

            });

            // Each list gets its own footer made from the shared empty-text layout, with a
            // list-specific tip. The tip root starts hidden and is shown only for an empty first
            // page.
            View viewOrder = LayoutInflater.from(mActivity).inflate(R.layout.layout_text_empty, null);
            viewOrder.setOnClickListener(null);
            mXlvOrder.addFooterView(viewOrder);
            TextView tvOrderTip = (TextView)viewOrder.findViewById(R.id.text_empty_id_tip);
            tvOrderTip.setText(R.string.user_order_text_empty);
            mViewOrderEmpty = viewOrder.findViewById(R.id.text_empty_id_tip_root);
            mViewOrderEmpty.setVisibility(View.GONE);

            View viewLiked = LayoutInflater.from(mActivity).inflate(R.layout.layout_text_empty, null);
            viewLiked.setOnClickListener(null);
            mXlvLiked.addFooterView(viewLiked);
            TextView tvLikedTip = (TextView)viewLiked.findViewById(R.id.text_empty_id_tip);
            tvLikedTip.setText(R.string.user_liked_text_empty);
            mViewLikedEmpty = viewLiked.findViewById(R.id.text_empty_id_tip_root);
            mViewLikedEmpty.setVisibility(View.GONE);

            View viewShare = LayoutInflater.from(mActivity).inflate(R.layout.layout_text_empty, null);
            viewShare.setOnClickListener(null);
            mXlvShare.addFooterView(viewShare);
            TextView tvShareTip = (TextView)viewShare.findViewById(R.id.text_empty_id_tip);
            tvShareTip.setText(R.string.user_share_text_empty);
            mViewShareEmpty = viewShare.findViewById(R.id.text_empty_id_tip_root);
            mViewShareEmpty.setVisibility(View.GONE);

            // Orders are seeded from the order-list cache under the key ORDER_LIST + "/" + userId,
            // so earlier results appear before the network answers. A null or empty cache entry
            // becomes a fresh ArrayList, so the later clear and addAll calls have a list to work
            // on.
            mOrders = (List<Order>)AustriaApplication.mCacheFactory.getOrderListCache().get(
                    AustriaCst.REQUEST_API.ORDER_LIST + "/" + AustriaApplication.mUser.getUserId(),
                    new TypeToken<List<Order>>() {
                    }.getType());
            if (ListUtil.isEmpty(mOrders)) {
                mOrders = new ArrayList<Order>();
            }
            mOrderAdapter = new OrderListAdapter(mActivity, mOrders);
            mXlvOrder.setAdapter(mOrderAdapter);

            // Liked and share lists start empty, with no cache lookup, and fill from their first
            // response.
            mLikeds = new ArrayList<ActionList>();
            mLikedAdapter = new ProductListAdapter(mActivity, mLikeds);
            mXlvLiked.setAdapter(mLikedAdapter);

            mShares = new ArrayList<ProductShare>();
            mShareAdapter = new ProductShareAdapter(mActivity, mShares);
            mXlvShare.setAdapter(mShareAdapter);

            // showOrder finds the order tag false and fetches page 0. getLiked then loads liked
            // page 1 in the background while that list is hidden. Its response fills the header
            // from the server and sets the liked tag, so the first tap on the liked tab does not
            // fetch again.
            showOrder();
            getLiked(1, 0);

        } else {
            // 更新视图
            mViewLogin.setVisibility(View.VISIBLE);
            // Reshow path: the views already exist, so only the underline is moved back to the
            // orders tab, matching the showOrder call below.
            final TextView tvOrder = (TextView)mViewHeader.findViewById(R.id.user_data_id_order);
            final TextView tvLike = (TextView)mViewHeader.findViewById(R.id.user_data_id_like);
            final TextView tvShare = (TextView)mViewHeader.findViewById(R.id.user_data_id_share);

            tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Same cache lookup as the first show. The adapter keeps its instance and only
            // receives the reloaded list.
            mOrders = (List<Order>)AustriaApplication.mCacheFactory.getOrderListCache().get(
                    AustriaCst.REQUEST_API.ORDER_LIST + "/" + AustriaApplication.mUser.getUserId(),
                    new TypeToken<List<Order>>() {
                    }.getType());
            if (ListUtil.isEmpty(mOrders)) {
                mOrders = new ArrayList<Order>();
            }
            mOrderAdapter.refresh(mOrders);

            // hide() set every tag to false, so showOrder fetches order page 0 again. Liked page 1
            // is reloaded here as well.
            showOrder();
            getLiked(1, 0);
        }

    }

    /**
     * 隐藏控件
     */
    public void hide() {

        if (mViewLogin != null) {
            // The liked and share pages and all three tags are reset, so the next show starts each
            // list from its first page. mOrderPage is not reset here, but a refresh always
            // requests page 0 explicitly.
            mLikedPage = 1;
            mSharePage = 1;

            mXlvOrder.setTag(false);
            mXlvLiked.setTag(false);
            mXlvShare.setTag(false);

            // Only the liked and share backing lists are emptied here. The order list is reloaded
            // from the cache on the next show().
            mLikeds.clear();
            mShares.clear();

            mViewLogin.setVisibility(View.GONE);
        }

    }

    /**
     * 更新显示
     */
    public void updateView() {

        if (mViewLogin != null) {
            // Header values here come from the global user object. A later getLiked or getShare
            // response overwrites them with the values the server returns.
            User user = AustriaApplication.mUser;
            View header = mViewHeader;

            ImageView ivAvatar = (ImageView)header.findViewById(R.id.user_login_id_avatar);
            AustriaApplication.mImageLoader.displayImage(user.getAvaPath(), ivAvatar,
                    AustriaApplication.mImageAvatarDefaultOptions);

            TextView tvNick = (TextView)header.findViewById(R.id.user_login_id_nick);
            tvNick.setText(user.getNick());

            TextView tvSign = (TextView)header.findViewById(R.id.user_login_id_sign);
            tvSign.setText(user.getDescription());

            TextView tvOrder = (TextView)header.findViewById(R.id.user_data_id_order);
            tvOrder.setText(mActivity.getString(R.string.user_data_order_title, user.getOrderNum()));

            TextView tvLiked = (TextView)header.findViewById(R.id.user_data_id_like);
            tvLiked.setText(mActivity.getString(R.string.user_data_liked_title, user.getLikedNum()));

            TextView tvShare = (TextView)header.findViewById(R.id.user_data_id_share);
            tvShare.setText(mActivity.getString(R.string.user_data_share_title, user.getShareNum()));

            TextView tvFollow = (TextView)header.findViewById(R.id.user_data_id_follow);
            tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, user.getFollowNum()));

            TextView tvFans = (TextView)header.findViewById(R.id.user_data_id_fans);
            tvFans.setText(mActivity.getString(R.string.user_data_fans_title, user.getFansNum()));

            // Also refreshes the message-icon state and the fans dot, which depend on preference
            // flags rather than on the user object.
            refreshPoint();
        }

    }

    /**
     * 逻辑判断是否要刷新列表
     * 
     * @param intent
     */
    public void addFaver(Intent intent) {

        if (mViewLogin != null && (AustriaApplication.mUser != null) && intent != null) {
            // A missing "type" extra defaults to 1. Type 1 matches product items (item type 2) by
            // productId. Any other value matches topic-post items (item type 24) by post id and
            // topic id.
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);

                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList actions : mLikeds) {
                        // The break leaves only the inner loop, so each later ActionList is still
                        // scanned and a match in it is updated too. Type-2 item ids must parse as
                        // integers, or Integer.parseInt throws NumberFormatException.
                        for (ActionItem item : actions.getList()) {
                            if (item.getType() == 2
                                    && Integer.parseInt(item.getId()) == productId) {
                                item.setHasFaver(true);
                                // The favourite flag and count are changed locally without a
                                // network request; for example, 4 becomes 5. The adapter is then
                                // given the same list to redraw.
                                item.setFavNum(item.getFavNum() + 1);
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
                            if (item.getType() == 24
                                    && item.getId().equals(postId) && item.getTopicId().equals(topicId)) {

                                item.setHasFaver(true);
                                item.setFavNum(item.getFavNum() + 1);
                                mLikedAdapter.refresh(mLikeds);
                                break;
                            }
                        }
                    }
                }
            }

            // Runs whether or not a list item matched. It re-renders the header from the global
            // user and refreshes the message dots.
            updateView();
        }

    }

    /**
     * 逻辑判断是否要刷新列表
     * 
     * @param intent
     */
    public void delFaver(Intent intent) {

        if (mViewLogin != null && (AustriaApplication.mUser != null) && intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                // Mirror of addFaver: the same intent extras and matching rules select the item,
                // but the flag is cleared and the count is lowered by one.
                int productId = intent.getIntExtra("productId", 0);

                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList actions : mLikeds) {
                        for (ActionItem item : actions.getList()) {
                            if (item.getType() == 2
                                    && Integer.parseInt(item.getId()) == productId) {
                                item.setHasFaver(false);
                                // Lowers the local count without a request; for example, 5 becomes
                                // 4.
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
                            // Same null rules as in addFaver: a missing "id" or "topic_post_id"
                            // extra matches nothing.
                            if (item.getType() == 24
                                    && item.getId().equals(postId) && item.getTopicId().equals(topicId)) {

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
     * 逻辑判断是否要刷新列表
     * 
     * @param intent
     */
    public void orderStatus(Intent intent) {

        if (mViewLogin != null && (AustriaApplication.mUser != null) && intent != null) {
            // Both values are taken as raw strings from the broadcast, and the status is stored on
            // the order unchanged.
            String orderId = intent.getStringExtra("orderId");
            String orderStatus = intent.getStringExtra("orderStatus");
            if (ListUtil.isNotEmpty(mOrders)) {
                for (Order order : mOrders) {
                    // order.getId() must be non-null. Only the first order with an equal id is
                    // changed before the loop stops.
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
     * 收到新消息
     * 
     * @param intent
     */
    public void message(Intent intent) {

        // Unlike the other handlers, this one does not check mViewLogin itself. The dot refresh
        // does that check inside refreshPoint.
        if (intent != null) {
            refreshPoint();
            
            Message msg = (Message)intent.getSerializableExtra("message");
            // Only system-order messages cause a reload, which fetches order page 0 with no delay
            // so the visible statuses match the server. Any other message type only updates the
            // indicators.
            if (msg != null && EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue() == msg.getType()) {
                getOrder(0, 0);
            }
        }

    }

    /**
     * 删除消息后刷新提示
     * 
     * @param intent
     */
    public void delMessage(Intent intent) {

        // A deleted message can clear one of the unread flags, so the dots are recomputed whenever
        // an intent arrives.
        if (intent != null) {
            refreshPoint();
        }

    }

    /**
     * 刷新消息提示点
     */
    private void refreshPoint() {

        if (mViewLogin != null && AustriaApplication.mUser != null) {
            AustriaPreferences pref = AustriaApplication.mPreferences;
            String userId = AustriaApplication.mUser.getUserId();
            // The host shows the dotted message icon if any of these five per-user preference
            // flags is set, and the plain icon only when all five are false.
            if (pref.getLetterMsgStatus(userId) || pref.getCommnetMsgStatus(userId)
                    || pref.getOrderLeaeveMsgStatus(userId) || pref.getSystemMsgStatus(userId)
                    || pref.getDynamicCommentMsgStatus(userId)) {
                mActivity.showRightDrawable(R.drawable.user_msg_point_ic);
            } else {
                mActivity.showRightDrawable(R.drawable.user_msg_ic);
            }

            // The fans flag is handled separately from the five message flags and draws a dot at
            // the right of the fans label. It is cleared by the fans click handler.
            TextView tvFans = (TextView)mViewHeader.findViewById(R.id.user_data_id_fans);
            if (pref.getFansmeMsgStatus(userId)) {
                tvFans.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.common_msg_dot_ic, 0);
            } else {
                tvFans.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

    }

    /**
     * 显示我的订单列表
     */
    private void showOrder() {
        // Records a custom analytics event each time the orders tab is shown, before the
        // visibility switch.
        StatService.trackCustomEvent(mActivity, EStatEvent.STAT_EVENT_ONORDERLIST.getEvtId(),
                EStatEvent.STAT_EVENT_ONORDERLIST.getEvtName());
        mXlvOrder.setVisibility(View.VISIBLE);
        mXlvLiked.setVisibility(View.GONE);
        mXlvShare.setVisibility(View.GONE);
        // Fetches page 0 only if this list has not loaded since the last hide(). Switching back to
        // an already loaded list keeps its current items and page.
        boolean flag = (Boolean)mXlvOrder.getTag();
        if (!flag) {
            getOrder(0, ANIM_PULL_DELAY);
        }
    }

    /**
     * 显示我赞过的列表
     */
    private void showLiked() {
        StatService.trackCustomEvent(mActivity, EStatEvent.STAT_EVENT_ONUSERLIKELIST.getEvtId(),
                EStatEvent.STAT_EVENT_ONUSERLIKELIST.getEvtName());
        mXlvOrder.setVisibility(View.GONE);
        mXlvLiked.setVisibility(View.VISIBLE);
        mXlvShare.setVisibility(View.GONE);
        boolean flag = (Boolean)mXlvLiked.getTag();
        if (!flag) {
            // The liked first page is 1, not 0, so this matches the refresh listener rather than
            // the orders call.
            getLiked(1, ANIM_PULL_DELAY);
        }
    }

    /**
     * 显示我晒的列表
     */
    private void showShare() {

        mXlvOrder.setVisibility(View.GONE);
        mXlvLiked.setVisibility(View.GONE);
        mXlvShare.setVisibility(View.VISIBLE);
        boolean flag = (Boolean)mXlvShare.getTag();
        if (!flag) {
            // Loads share page 1 the first time the share tab is opened after a show(), because
            // neither show path fetches shares.
            getShare(1, ANIM_PULL_DELAY);
        }

    }

    private void getOrder(final int page, final int delay) {

        // Passes null as the user id when no user is logged in. All results come back on the
        // listener below, which is bound to the host activity.
        AustriaApplication.mAustriaFuture.getOrderList(page, delay,
                AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId(),
                new AustriaFutureListener(mActivity) {

                    @Override
                    public void onComplete(AgnettyResult result) {

                        // The base listener's handling runs before any list update in this
                        // callback and in the other callbacks below.
                        super.onComplete(result);
                        // The loaded flag is set on any successful response, including an empty
                        // one, so the tab does not refetch on its own afterwards.
                        mXlvOrder.setTag(true);
                        mXlvOrder.stopRefresh();
                        mXlvOrder.stopLoadMore();

                        mViewOrderEmpty.setVisibility(View.GONE);
                        // The page is recorded before the data is checked, so an empty load-more
                        // page still advances mOrderPage. For example, if page 2 comes back empty,
                        // mOrderPage becomes 2 and load more is switched off below.
                        mOrderPage = page;
                        OrderList list = (OrderList)result.getAttach();

                        TextView tvOrder = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_order);
                        // The order count in the header comes from the response total, not from
                        // the number of orders loaded so far.
                        tvOrder.setText(mActivity.getString(R.string.user_data_order_title,
                                list.getCount()));

                        List<Order> datas = list.getOrders();
                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 0 replaces mOrders with the response list and turns load more
                            // back on, undoing any earlier disable caused by an empty page.
                            if (page == 0) {
                                mOrders = datas;
                                mXlvOrder.setPullLoadEnable(true);
                                mOrderAdapter.refresh(datas);
                            } else {
                                mOrders.addAll(datas);
                                mOrderAdapter.refresh(mOrders);
                            }
                        } else {
                            // An empty page 0 clears the list and shows the empty tip. An empty
                            // later page keeps the items already shown. In both cases load more is
                            // switched off.
                            if (page == 0) {
                                mOrders.clear();
                                mOrderAdapter.refresh(mOrders);
                                mViewOrderEmpty.setVisibility(View.VISIBLE);
                            }
                            mXlvOrder.setPullLoadEnable(false);
                        }
                    }

                    // With no network, only the pull animations are stopped. The tag keeps its
                    // previous value, so a list that never loaded retries the next time its tab is
                    // shown.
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
                        // Besides stopping the animations, a failure shows a toast. The list keeps
                        // its current items and page.
                        AustriaUtil.toast(mActivity, R.string.user_get_order_failure);
                    }

                });
    }

    private void getLiked(final int page, final int delay) {

        // Unlike getOrder, this reads the global user's id directly, so a user must be logged in
        // when it runs. The arguments are forwarded to the future unchanged.
        AustriaApplication.mAustriaFuture.getMyPage(page, delay,
                AustriaApplication.mUser.getUserId(), 1,
                AustriaApplication.mUser.getUserId(), new AustriaFutureListener(mActivity) {

                    @Override
                    public void onComplete(AgnettyResult result) {

                        super.onComplete(result);
                        mXlvLiked.setTag(true);
                        mXlvLiked.stopRefresh();
                        mXlvLiked.stopLoadMore();

                        mViewLikedEmpty.setVisibility(View.GONE);
                        // As with orders, the page is stored before emptiness is checked, and an
                        // empty later page then disables load more.
                        mLikedPage = page;
                        PageInfo info = (PageInfo)result.getAttach();
                        List<ActionList> datas = info.getActionList();

                        // The liked response also carries profile data. The avatar, nick,
                        // signature and four counts are redrawn from it, replacing what updateView
                        // set from the global user. The order count is left alone.
                        ImageView ivAvatar = (ImageView)mViewHeader
                                .findViewById(R.id.user_login_id_avatar);
                        AustriaApplication.mImageLoader.displayImage(info.getAvaPath(), ivAvatar,
                                AustriaApplication.mImageAvatarDefaultOptions);

                        TextView tvNick = (TextView)mViewHeader
                                .findViewById(R.id.user_login_id_nick);
                        tvNick.setText(info.getNickName());

                        TextView tvSign = (TextView)mViewHeader
                                .findViewById(R.id.user_login_id_sign);
                        tvSign.setText(info.getDescription());

                        TextView tvLiked = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_like);
                        tvLiked.setText(mActivity.getString(R.string.user_data_liked_title,
                                info.getLikedNum()));

                        TextView tvShare = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_share);
                        tvShare.setText(mActivity.getString(R.string.user_data_share_title,
                                info.getShareNum()));

                        TextView tvFollow = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_follow);
                        tvFollow.setText(mActivity.getString(R.string.user_data_follow_title,
                                info.getAttentionNum()));

                        TextView tvFans = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_fans);
                        tvFans.setText(mActivity.getString(R.string.user_data_fans_title,
                                info.getFansNum()));

                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 1 replaces the backing list and re-enables load more. Later
                            // pages are appended and the adapter redraws the whole list.
                            if (page == 1) {
                                mLikeds = datas;
                                mXlvLiked.setPullLoadEnable(true);
                                mLikedAdapter.refresh(datas);
                            } else {
                                mLikeds.addAll(datas);
                                mLikedAdapter.refresh(mLikeds);
                            }
                        } else {
                            // Only an empty first page clears the list and shows the empty tip.
                            // Any empty page disables load more.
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
                        // The failure toast is specific to the liked list. The stop calls end
                        // whichever pull animation started the request.
                        AustriaUtil.toast(mActivity, R.string.user_get_liked_failure);
                    }

                });
    }

    private void getShare(final int page, final int delay) {

        // Like getLiked, this requires a logged-in user because the id is read directly.
        AustriaApplication.mAustriaFuture.getMyShare(page, delay,
                AustriaApplication.mUser.getUserId(), AustriaApplication.mUser.getUserId(),
                new AustriaFutureListener(mActivity) {

                    @Override
                    public void onComplete(AgnettyResult result) {

                        super.onComplete(result);
                        mXlvShare.setTag(true);
                        mXlvShare.stopRefresh();
                        mXlvShare.stopLoadMore();

                        mViewShareEmpty.setVisibility(View.GONE);
                        // As in the other lists, the page is stored on every successful response,
                        // before the data is checked.
                        mSharePage = page;
                        // The share response carries the same profile fields as the liked
                        // response, so the header is refreshed the same way here.
                        ShareResult info = (ShareResult)result.getAttach();
                        List<ProductShare> datas = info.getShares();

                        ImageView ivAvatar = (ImageView)mViewHeader
                                .findViewById(R.id.user_login_id_avatar);
                        AustriaApplication.mImageLoader.displayImage(info.getAvaPath(), ivAvatar,
                                AustriaApplication.mImageAvatarDefaultOptions);

                        TextView tvNick = (TextView)mViewHeader
                                .findViewById(R.id.user_login_id_nick);
                        tvNick.setText(info.getNickName());

                        TextView tvSign = (TextView)mViewHeader
                                .findViewById(R.id.user_login_id_sign);
                        tvSign.setText(info.getDescription());

                        TextView tvLiked = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_like);
                        tvLiked.setText(mActivity.getString(R.string.user_data_liked_title,
                                info.getLikedNum()));

                        TextView tvShare = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_share);
                        tvShare.setText(mActivity.getString(R.string.user_data_share_title,
                                info.getShareNum()));

                        TextView tvFollow = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_follow);
                        tvFollow.setText(mActivity.getString(R.string.user_data_follow_title,
                                info.getAttentionNum()));

                        TextView tvFans = (TextView)mViewHeader
                                .findViewById(R.id.user_data_id_fans);
                        tvFans.setText(mActivity.getString(R.string.user_data_fans_title,
                                info.getFansNum()));

                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 1 replaces the backing list, and later pages are appended
                            // before the adapter redraws.
                            if (page == 1) {
                                mShares = datas;
                                mShareAdapter.refresh(datas);
                            } else {
                                mShares.addAll(datas);
                                mShareAdapter.refresh(mShares);
                            }

                            // Load more is switched off once the loaded count equals the total the
                            // server reports. For example, with 25 shares reported and 10 items
                            // per response, sizes 10 and 20 keep it on, and 25 turns it off.
                            if (mShares.size() == info.getShareNum()) {
                                mXlvShare.setPullLoadEnable(false);
                            } else {
                                mXlvShare.setPullLoadEnable(true);
                            }
                        } else {
                            // An empty first page clears the list and shows the empty tip. Any
                            // empty response also switches load more off.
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
                        // When the attachment is Boolean true, the exception's own message is
                        // shown as the toast and the generic failure text is skipped. Any other
                        // attachment falls through to the generic share failure toast.
                        if (result.getAttach() instanceof Boolean) {
                            boolean flag = (Boolean)result.getAttach();
                            if (flag) {
                                AustriaUtil.toast(mActivity, result.getException().getMessage());
                                return;
                            }
                        }
                        AustriaUtil.toast(mActivity, R.string.user_get_share_failure);
                    }

                });
    }
}
