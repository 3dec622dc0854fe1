/*
 * Shows another user's profile as two tabbed lists, liked actions and shares, that share one
 * header view with the user's avatar, signature, follow button and counts. initViews reads the
 * "userId" and "index" extras, sends the viewer to their own user screen when the ids match,
 * builds both XListViews, then calls showLiked or showShare, which fetch page 1 through getLiked
 * or getShare. Each fetch's callbacks use the list's tag as a loaded-once flag to choose between
 * the full-screen loading and retry views and the list's own pull indicators. Each successful
 * fetch replaces mPageInfo and calls updateView to redraw the header. The onAddFaver, onDelFaver,
 * onAddFollow and onDelFollow hooks patch the held data in place so favourite and fan counts
 * follow changes made elsewhere.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ActionItem;
import com.torbeno.android.evlaria.data.bean.base.ActionList;
import com.torbeno.android.evlaria.data.bean.base.PageInfo;
import com.torbeno.android.evlaria.data.bean.base.ProductShare;
import com.torbeno.android.evlaria.data.bean.base.ShareResult;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductListAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductShareAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户首页
 */
public class NormalUserActivity extends BaseTopActivity {

    /**
     * 2000, passed as the delay argument of every load-more request; first loads and
     * pull-to-refresh use ANIM_PULL_DELAY instead.
     */
    private static final int ANIM_LOADING_DELAY = 2 * 1000;//加载动画显示时间

    /**
     * Zero delay, used for page-1 requests from pull-to-refresh and from the first load of a tab.
     */
    private static final int ANIM_PULL_DELAY = 0;

    private boolean isCreate = true;

    /**
     * Only one of the two lists is visible at a time; each list's tag holds a Boolean that turns
     * true after its first successful response.
     */
    private XListView mXlvLiked, mXlvShare;
    /**
     * Backing list of the liked tab: replaced by the server list on page 1 and appended to on
     * later pages.
     */
    private List<ActionList> mLikeds;
    private List<ProductShare> mShares;
    private ProductListAdapter mLikedAdapter;
    private ProductShareAdapter mShareAdapter;
    /**
     * Last page loaded successfully per tab, starting at 1; load-more asks for this value plus
     * one, so after page 2 it requests page 3.
     */
    private int mLikedPage = 1, mSharePage = 1;
    /**
     * Overwritten by every liked or share response; the header, the letter button and the follow
     * button all read from it.
     */
    private PageInfo mPageInfo;        //全局的对象, 用来加载翻页数据
    /**
     * A single inflated instance that is added as header to both lists.
     */
    private View mViewHeader;    //用户数据header
    private View mViewLikeEmpty;    //喜欢空view
    private View mViewShareEmpty;    //分享空view

    /**
     * Id of the profile being shown, from the "userId" extra.
     */
    private String mUserId;
    /**
     * Set only from the "index" extra (default 0, the liked tab); tab clicks don't change it, so
     * the loading and retry checks in the callbacks compare against the tab the screen opened on.
     */
    private int mTabIndex;

    private static final int PAGE_LIKED = 0;
    private static final int PAGE_SHARE = 1;

    /**
     * HeatMap event keys; each put pairs one of them with a label such as "header" or "default".
     */
    public static final String NORMAL_USER_MSG = "normal_user_msg";//私信点击进入热点map
    public static final String NORMAL_USER_BACK = "normal_user_back";//返回点击进入热点map
    public static final String NORMAL_USER_SHARE = "normal_user_share";//分享
    public static final String NORMAL_USER_FOLLOW = "normal_user_follow";//关注
    public static final String NORMAL_USER_FANS = "normal_user_fans";//粉丝
    public static final String NORMAL_USER_LIKE = "normal_user_like";//喜欢
    public static final String NORMAL_USER_FRIEND_ADD = "normal_user_friend_add";//添加朋友
    public static final String NORMAL_USER_FRIEND_DEL = "normal_user_friend_del";//删除朋友
    public static final String NORMAL_DATA_REFRESH = "normal_data_refresh";//刷新效果热点map

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {

        showLeft(R.drawable.common_back_arrow);

        // The right button appears only after a fetch completes (showRight runs in onComplete), so
        // mPageInfo is set by the time it can be tapped; a visitor who is not logged in is sent to
        // login instead of the letter screen.
        setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                if (AustriaApplication.mUser != null) {
                    HeatMap.getInstance().put(NORMAL_USER_MSG, "header");
                    IntentManager.goLetterSendActivity(
                            NormalUserActivity.this, mUserId,
                            mPageInfo.getNickName());
                } else {
                    IntentManager.goLoginActivity(NormalUserActivity.this);
                }
            }
        });

        // Retry reloads the tab chosen by mTabIndex, which is the tab the activity was opened
        // with.
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                if (mTabIndex == PAGE_LIKED) {
                    showLiked();
                } else if (mTabIndex == PAGE_SHARE) {
                    showShare();
                }
            }
        });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_normal_user);
    }

    @Override
    protected void initViews() {

        // 0 selects the liked tab, 1 the share tab; any other value selects neither highlight nor
        // first load.
        mTabIndex = getIntent().getIntExtra("index", 0);

        mUserId = getIntent().getStringExtra(
                "userId");

        // finish() does not end this method, so setup still runs below for a blank id.
        if (StringUtil.isBlank(mUserId)) {
            finish();
        }
        // Viewing one's own id redirects to the own-user screen with the true flag and closes this
        // one.
        if (AustriaApplication.mUser != null) {
            if (AustriaApplication.mUser.getUserId().equals(mUserId)) {
                IntentManager.goUserActivity(this, true);
                finish();
            }
        }

        mXlvLiked = (XListView) findViewById(R.id.user_login_id_liked_list);
        mXlvLiked.setPullLoadEnable(true);
        mXlvLiked.setPullRefreshEnable(true);
        mXlvLiked.setBlackStyle(true);
        // Refresh reloads page 1 with no delay; load-more requests mLikedPage + 1 with the loading
        // delay. Both log the same refresh event.
        mXlvLiked.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                HeatMap.getInstance().put(NORMAL_DATA_REFRESH, "default");
                getLiked(1, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                HeatMap.getInstance().put(NORMAL_DATA_REFRESH, "default");
                getLiked(mLikedPage + 1, ANIM_LOADING_DELAY);
            }
        });

        mXlvShare = (XListView) findViewById(R.id.user_login_id_share_list);
        mXlvShare.setPullLoadEnable(true);
        mXlvShare.setPullRefreshEnable(true);
        mXlvShare.setBlackStyle(true);
        // Same wiring as the liked list, driven by mSharePage and getShare.
        mXlvShare.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                HeatMap.getInstance().put(NORMAL_DATA_REFRESH, "default");
                getShare(1, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                HeatMap.getInstance().put(NORMAL_DATA_REFRESH, "default");
                getShare(mSharePage + 1, ANIM_LOADING_DELAY);
            }
        });

        // Both tags must hold a Boolean before any fetch, because every callback casts getTag() to
        // boolean; false means the tab has not loaded yet.
        mXlvLiked.setTag(false);
        mXlvShare.setTag(false);

        //init data views
        mViewHeader = LayoutInflater.from(this).inflate(R.layout.layout_normal_user_header, null);
        // Setting a click listener, even null, makes the view clickable, so taps on the header
        // root and the empty views are consumed instead of reaching the list rows.
        mViewHeader.findViewById(R.id.user_login_id_root).setOnClickListener(null);
        mViewLikeEmpty = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
        mViewLikeEmpty.setOnClickListener(null);
        ((TextView) mViewLikeEmpty.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_other_like_empty);
        mViewLikeEmpty.setVisibility(View.GONE);
        mViewShareEmpty = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
        mViewShareEmpty.setOnClickListener(null);
        ((TextView) mViewShareEmpty.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_other_share_empty);
        mViewShareEmpty.setVisibility(View.GONE);

        final TextView tvLike = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
        final TextView tvShare = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);

        TextView tvFollow = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
        TextView tvFans = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);

        // The selected tab shows the underline drawable at its bottom edge and black text; the
        // other one loses the drawable and turns gray.
        if (mTabIndex == PAGE_LIKED) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, R.drawable.user_tab_line);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvLike.setTextColor(Color.BLACK);
            tvShare.setTextColor(getResources().getColor(R.color.common_normal_gray));
        } else if (mTabIndex == PAGE_SHARE) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, R.drawable.user_tab_line);
            tvLike.setTextColor(getResources().getColor(R.color.common_normal_gray));
            tvShare.setTextColor(Color.BLACK);
        }

        // The same header view goes into both lists; only the visible list shows it.
        mXlvLiked.addHeaderView(mViewHeader);
        mXlvShare.addHeaderView(mViewHeader);
        // Empty views are added as footers so they appear below the header when a tab has no data.
        mXlvLiked.addFooterView(mViewLikeEmpty);
        mXlvShare.addFooterView(mViewShareEmpty);

        // Counts show 0 until updateView fills them from mPageInfo.
        tvLike.setText(getString(R.string.
                user_data_liked_title, 0));
        tvShare.setText(getString(R.string.user_data_share_title, 0));
        tvFollow.setText(getString(R.string.user_data_follow_title, 0));
        tvFans.setText(getString(R.string.user_data_fans_title, 0));

        // Applies the liked-tab text colours again for any index other than the share tab.
        if (mTabIndex != PAGE_SHARE) {
            tvLike.setTextColor(Color.BLACK);
            tvShare.setTextColor(getResources().getColor(R.color.common_normal_gray));
        }

        // Tab clicks restyle the header and switch the visible list; showLiked or showShare fetch
        // only if that list has not loaded yet.
        tvLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLike.setTextColor(Color.BLACK);
                tvShare.setTextColor(getResources().getColor(R.color.common_normal_gray));
                showLiked();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                tvLike.setTextColor(getResources().getColor(R.color.common_normal_gray));
                tvShare.setTextColor(Color.BLACK);
                showShare();
            }
        });

        // Opens the follow list only after data has loaded and the count is above zero; otherwise
        // the tap does nothing.
        tvFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mPageInfo != null) {
                    if (mPageInfo.getAttentionNum() > 0) {
                        HeatMap.getInstance().put(NORMAL_USER_FOLLOW, "default");
                        IntentManager.goFollowActivity(
                                NormalUserActivity.this, mUserId);
                    }
                }
            }
        });

        tvFans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mPageInfo != null) {
                    if (mPageInfo.getFansNum() > 0) {
                        HeatMap.getInstance().put(NORMAL_USER_FANS, "default");
                        IntentManager.goFansActivity(
                                NormalUserActivity.this, mUserId);
                    }
                }
            }
        });

        //init adapters
        mLikeds = new ArrayList<ActionList>();
        // Each adapter is built over an empty list; later refresh calls hand it the lists that
        // replace or extend it.
        mLikedAdapter = new ProductListAdapter(this, mLikeds);
        mXlvLiked.setAdapter(mLikedAdapter);

        mShares = new ArrayList<ProductShare>();
        mShareAdapter = new ProductShareAdapter(this, mShares);
        mXlvShare.setAdapter(mShareAdapter);

        // First load for the tab chosen by the intent.
        if (mTabIndex == PAGE_LIKED) {
            showLiked();
        } else if (mTabIndex == PAGE_SHARE) {
            showShare();
        }

    }

    /**
     * After a login, the same self-check as initViews runs again, because the logged-in user may
     * be the profile being viewed.
     */
    @Override
    protected void onLogined() {
        super.onLogined();

        if (AustriaApplication.mUser != null) {
            if (AustriaApplication.mUser.getUserId().equals(mUserId)) {
                IntentManager.goUserActivity(this, true);
                finish();
            }
        }

    }

    //更新数据view
    private void updateView() {
        // Does nothing until a fetch has stored mPageInfo.
        if (mPageInfo != null) {


            RoundImageView ivAvatar = (RoundImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
            // Loads the avatar asynchronously into the header's round image view with the app's
            // default options.
            AustriaApplication.mImageLoader.displayImage(mPageInfo.getAvaPath(), ivAvatar,
                    AustriaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(NormalUserActivity.this));

            showTitle(mPageInfo.getNickName());
            TextView tvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
            // The signature line is hidden entirely when the description is blank.
            if (StringUtil.isNotBlank(mPageInfo.getDescription())) {
                tvSign.setVisibility(View.VISIBLE);
                tvSign.setText(mPageInfo.getDescription());
            } else {
                tvSign.setVisibility(View.GONE);
            }
            TextView tvSetFollow = (TextView) mViewHeader.findViewById(R.id.user_login_id_oper);
            LinearLayout llFollowRoot = (LinearLayout) mViewHeader.findViewById(R.id.user_login_id_oper_root);
            // Followed users get the gray cancel style, others the yellow add style; the click
            // handler below reads the same flag to pick the request.
            if (mPageInfo.isHasfollow()) {
                llFollowRoot.setBackgroundResource(R.drawable.normal_user_cancel_follow_btn_bg);
                tvSetFollow.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_cancel_follow_ic, 0, 0, 0);
                tvSetFollow.setText(getString(R.string.common_cancel_follow));
                tvSetFollow.setTextColor(getResources().getColor(R.color.common_normal_gray));
            } else {
                llFollowRoot.setBackgroundResource(R.drawable.normal_user_add_follow_btn_bg);
                tvSetFollow.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_add_follow_ic, 0, 0, 0);
                tvSetFollow.setText(getString(R.string.common_add_follow));
                tvSetFollow.setTextColor(getResources().getColor(R.color.common_yellow));
            }
            // A new listener replaces the old one on each updateView call. The click itself does
            // not change mPageInfo: the button is redrawn only when onAddFollow, onDelFollow or a
            // fetch updates mPageInfo and calls updateView.
            llFollowRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (AustriaApplication.mUser == null) {
                        IntentManager.goLoginActivity(NormalUserActivity.this);
                    } else {
                        if (!mPageInfo.isHasfollow()) {
                            HeatMap.getInstance().put(NORMAL_USER_FRIEND_ADD, "default");
                            AustriaApplication.mAustriaFuture.addFollow(
                                    AustriaApplication.mUser.getUserId(), mUserId,
                                    mPageInfo.getNickName(), null);
                        } else {
                            HeatMap.getInstance().put(NORMAL_USER_FRIEND_DEL, "default");
                            AustriaApplication.mAustriaFuture.delFollow(
                                    AustriaApplication.mUser.getUserId(), mUserId, null);
                        }
                    }
                }
            });

            // Header counts are filled from mPageInfo; they are looked up again because the fields
            // in initViews were locals.
            TextView tvLiked = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
            tvLiked.setText(getString(R.string.
                    user_data_liked_title, mPageInfo.getLikedNum()));

            TextView tvShare = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);
            tvShare.setText(getString(R.string.
                    user_data_share_title, mPageInfo.getShareNum()));

            TextView tvFollow = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
            tvFollow.setText(getString(R.string.
                    user_data_follow_title, mPageInfo.getAttentionNum()));

            TextView tvFans = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
            tvFans.setText(getString(R.string.
                    user_data_fans_title, mPageInfo.getFansNum()));

        }

    }

    /**
     * The "type" extra defaults to 1. Type 1 matches items of type 2 whose string id parses to the
     * int "productId"; any other type matches items of type 24 by post id and topic id. A match is
     * marked as favourited and its count goes up by one, e.g. 5 becomes 6, then the adapter
     * redraws.
     */
    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);

        if (intent != null) {
            int type = intent.getIntExtra("type", 1);

            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);

                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList key : mLikeds) {
                        for (ActionItem value : key.getList()) {
                            if (value.getType() == 2) {
                                if (Integer.parseInt(value.getId()) == productId) {
                                    value.setHasFaver(true);
                                    value.setFavNum(value.getFavNum() + 1);
                                    mLikedAdapter.refresh(mLikeds);
                                    // break only ends the scan of the current group's items; the
                                    // outer loop goes on to the next group.
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {

                String topicId = intent.getStringExtra("id");
                String postId = intent.getStringExtra("topic_post_id");

                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList key : mLikeds) {
                        for (ActionItem value : key.getList()) {
                            if (value.getType() == 24) {
                                if (value.getId().equals(postId) && value.getTopicId().equals(topicId)) {
                                    value.setHasFaver(true);
                                    value.setFavNum(value.getFavNum() + 1);
                                    mLikedAdapter.refresh(mLikeds);
                                    // break only ends the scan of the current group's items; the
                                    // outer loop goes on to the next group.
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
     * Same matching as onAddFaver, but it clears the favourite flag and lowers the count by one,
     * e.g. 6 becomes 5.
     */
    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);

        if (intent != null) {
            int type = intent.getIntExtra("type", 1);

            if (type == 1) {
                int productId = intent.getIntExtra("productId", 0);

                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList key : mLikeds) {
                        for (ActionItem value : key.getList()) {
                            if (value.getType() == 2) {
                                if (Integer.parseInt(value.getId()) == productId) {
                                    value.setHasFaver(false);
                                    value.setFavNum(value.getFavNum() - 1);
                                    mLikedAdapter.refresh(mLikeds);
                                    // break only ends the scan of the current group's items; the
                                    // outer loop goes on to the next group.
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {

                String topicId = intent.getStringExtra("id");
                String postId = intent.getStringExtra("topic_post_id");

                if (ListUtil.isNotEmpty(mLikeds)) {
                    for (ActionList key : mLikeds) {
                        for (ActionItem value : key.getList()) {
                            if (value.getType() == 24) {
                                if (value.getId().equals(postId) && value.getTopicId().equals(topicId)) {
                                    value.setHasFaver(false);
                                    value.setFavNum(value.getFavNum() - 1);
                                    mLikedAdapter.refresh(mLikeds);
                                    // break only ends the scan of the current group's items; the
                                    // outer loop goes on to the next group.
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
     * Fans go up by one only when the event is about the shown user and data has loaded; the
     * header is redrawn either way.
     */
    @Override
    protected void onAddFollow(Intent intent) {
        super.onAddFollow(intent);

        if (intent != null) {
            String userId = intent.getStringExtra("userId");

            // mUserId.equals handles a missing "userId" extra by returning false.
            if (mUserId.equals(userId) && mPageInfo != null) {
                mPageInfo.setFansNum(mPageInfo.getFansNum() + 1);
                mPageInfo.setHasfollow(true);
            }
            updateView();
        }

    }

    /**
     * Mirror of onAddFollow: fans go down by one and the follow flag is cleared before the header
     * is redrawn.
     */
    @Override
    protected void onDelFollow(Intent intent) {
        super.onDelFollow(intent);

        if (intent != null) {
            String userId = intent.getStringExtra("userId");

            if (mUserId.equals(userId) && mPageInfo != null) {
                mPageInfo.setFansNum(mPageInfo.getFansNum() - 1);
                mPageInfo.setHasfollow(false);
            }
            updateView();

        }

    }

    //切换tab显示
    private void showLiked() {
        // Shows the liked list and, on its first visit, loads page 1 of both tabs, so the share
        // list is ready when the user switches.
        mXlvLiked.setVisibility(View.VISIBLE);
        mXlvShare.setVisibility(View.GONE);
        boolean flag = (boolean) mXlvLiked.getTag();
        if (!flag) {
            getLiked(1, ANIM_PULL_DELAY);
            getShare(1, ANIM_PULL_DELAY);
        }
    }

    //切换tab显示
    private void showShare() {
        // Shows the share list and loads its page 1 on the first visit only; it does not preload
        // the liked tab.
        mXlvLiked.setVisibility(View.GONE);
        mXlvShare.setVisibility(View.VISIBLE);
        boolean flag = (boolean) mXlvShare.getTag();
        if (!flag) {
            getShare(1, ANIM_PULL_DELAY);
        }
    }

    //获取喜欢数据
    private void getLiked(final int page, int delay) {
        // Arguments: page, delay, the shown user's id, the literal 1, and the viewer's id or null
        // when nobody is logged in.
        AustriaApplication.mAustriaFuture.getMyPage(
                page, delay, mUserId, 1, AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId(), new AustriaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The full-screen loading view appears only for the first load, and only when the
                // screen opened on the liked tab.
                boolean flag = (boolean) mXlvLiked.getTag();
                if (!flag && mTabIndex == PAGE_LIKED) {
                    showLoading();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                boolean flag = (boolean) mXlvLiked.getTag();
                // Mirrors onStart: the first load hides the full-screen loading, any later load
                // just stops the list's refresh and load-more indicators.
                if (!flag && mTabIndex == PAGE_LIKED) {
                    hideLoading();
                } else {
                    mXlvLiked.stopRefresh();
                    mXlvLiked.stopLoadMore();
                }

                // From here on, failures and reloads of this list only stop its indicators instead
                // of showing full-screen views.
                mXlvLiked.setTag(true);
                showRight(R.string.normal_user_send_letter);

                // The page is recorded only on success, so a failed load-more retries the same
                // page next time.
                mLikedPage = page;

                // Replaces any PageInfo built by the share callback; the liked response carries
                // both the header data and the action list.
                mPageInfo = (PageInfo) result.getAttach();

                mViewLikeEmpty.setVisibility(View.GONE);

                updateView();

                // Page 1 with data replaces the list and enables load-more; a later page appends,
                // e.g. 10 held plus 10 fetched gives 20.
                List<ActionList> datas = mPageInfo.getActionList();

                if (ListUtil.isNotEmpty(datas)) {
                    if (page == 1) {
                        mLikeds = datas;
                        mXlvLiked.setPullLoadEnable(true);
                        mLikedAdapter.refresh(datas);
                    } else {
                        mLikeds.addAll(datas);
                        mLikedAdapter.refresh(mLikeds);
                    }

                } else {
                    // An empty page 1 clears the list and shows the empty footer; an empty later
                    // page keeps the rows. Both cases turn load-more off.
                    if (page == 1) {
                        mLikeds.clear();
                        mLikedAdapter.refresh(mLikeds);
                        mViewLikeEmpty.setVisibility(View.VISIBLE);
                    }
                    mXlvLiked.setPullLoadEnable(false);
                }

            }

            // No network: a retry screen on the first load of the opening tab, otherwise just stop
            // the pull indicators.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                boolean flag = (boolean) mXlvLiked.getTag();
                if (!flag && mTabIndex == PAGE_LIKED) {
                    showRetry();
                } else {
                    mXlvLiked.stopRefresh();
                    mXlvLiked.stopLoadMore();
                }
            }

            // Same split as onNetUnavaiable, except a failure after the first load also shows a
            // toast.
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                boolean flag = (boolean) mXlvLiked.getTag();
                if (!flag && mTabIndex == PAGE_LIKED) {
                    showRetry();
                } else {
                    mXlvLiked.stopRefresh();
                    mXlvLiked.stopLoadMore();
                    AustriaUtil.toast(NormalUserActivity.this,
                            R.string.user_get_liked_failure);
                }
            }

        });
    }

    //获取分享数据
    private void getShare(final int page, int delay) {
        // Arguments: page, delay, the shown user's id, the viewer's id or null, and the literal
        // 20.
        AustriaApplication.mAustriaFuture.getMyShare(
                page, delay, mUserId, AustriaApplication.mUser == null ? null : AustriaApplication.mUser.getUserId(), 20, new AustriaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                boolean flag = (boolean) mXlvShare.getTag();
                if (!flag && mTabIndex == PAGE_SHARE) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Same first-load versus reload handling as the liked callback, driven by the
                // share list's tag.
                boolean flag = (boolean) mXlvShare.getTag();
                if (!flag && mTabIndex == PAGE_SHARE) {
                    hideLoading();
                } else {
                    mXlvShare.stopRefresh();
                    mXlvShare.stopLoadMore();
                }

                mXlvShare.setTag(true);
                showRight(R.string.normal_user_send_letter);

                mSharePage = page;

                ShareResult info = (ShareResult) result.getAttach();

                // Copies the header fields of the share response into a new PageInfo so updateView
                // can draw the header from either tab's response.
                mPageInfo = new PageInfo();
                mPageInfo.setAttentionNum(info.getAttentionNum());
                mPageInfo.setFansNum(info.getFansNum());
                mPageInfo.setHasfollow(info.isHasfollow());
                mPageInfo.setLikedNum(info.getLikedNum());
                mPageInfo.setShareNum(info.getShareNum());
                mPageInfo.setAvaPath(info.getAvaPath());
                mPageInfo.setNickName(info.getNickName());
                mPageInfo.setDescription(info.getDescription());

                mViewShareEmpty.setVisibility(View.GONE);

                updateView();

                // Page 1 replaces mShares with the server list; later pages append to it.
                List<ProductShare> datas = info.getShares();

                if (ListUtil.isNotEmpty(datas)) {
                    if (page == 1) {
                        mShares = datas;
                        mShareAdapter.refresh(datas);
                    } else {
                        mShares.addAll(datas);
                        mShareAdapter.refresh(mShares);
                    }

                    // Load-more turns off once the held count equals the reported share total,
                    // e.g. 40 of 45 keeps it on and 45 of 45 turns it off.
                    int count = mShares.size();
                    if (count == info.getShareNum()) {
                        mXlvShare.setPullLoadEnable(false);
                    } else {
                        mXlvShare.setPullLoadEnable(true);
                    }

                } else {
                    // An empty page 1 clears the list and shows the empty footer; an empty later
                    // page keeps the rows. Both cases turn load-more off.
                    if (page == 1) {
                        mShares.clear();
                        mShareAdapter.refresh(mShares);
                        mViewShareEmpty.setVisibility(View.VISIBLE);
                    }
                    mXlvShare.setPullLoadEnable(false);
                }

            }

            // No network: a retry screen on the first load of the opening tab, otherwise just stop
            // the pull indicators.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                boolean flag = (boolean) mXlvShare.getTag();
                if (!flag && mTabIndex == PAGE_SHARE) {
                    showRetry();
                } else {
                    mXlvShare.stopRefresh();
                    mXlvShare.stopLoadMore();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                boolean flag = (boolean) mXlvShare.getTag();
                if (!flag && mTabIndex == PAGE_SHARE) {
                    showRetry();
                } else {
                    mXlvShare.stopRefresh();
                    mXlvShare.stopLoadMore();
                    // When the failure attaches Boolean true, the exception's own message is shown
                    // and the generic failure toast is skipped; any other attachment gets the
                    // generic text.
                    if (result.getAttach() instanceof Boolean) {
                        boolean rlt = (boolean) result.getAttach();
                        if (rlt) {
                            AustriaUtil.toast(
                                    NormalUserActivity.this,
                                    result.getException().getMessage());
                            return;
                        }
                    }

                    AustriaUtil.toast(NormalUserActivity.this,
                            R.string.user_get_share_failure);
                }
            }

        });
    }

}
