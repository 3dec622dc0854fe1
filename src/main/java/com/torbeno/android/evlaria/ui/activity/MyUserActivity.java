/*
 * Runs the signed-in user's profile tab. It shows a pull-to-refresh list whose header holds the
 * avatar, signature, fans and follow counts and a likes/shares tab switch. Its footer holds a row
 * of preview images, order and cart counts and a friends badge. showMe builds the list once, then
 * getUserInfo fills the header and footer from the server and starts getLikeImgs and getShareImgs,
 * whose results repaint the preview row only when their own tab is active. Broadcast hooks refresh
 * badges and counts, onUnLogined hides and clears the screen, and each request's future is kept in
 * a field so onDestroy can cancel it.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ActionItem;
import com.torbeno.android.evlaria.data.bean.base.ActionList;
import com.torbeno.android.evlaria.data.bean.base.ProductShare;
import com.torbeno.android.evlaria.data.bean.base.ShareResult;
import com.torbeno.android.evlaria.data.bean.base.ShareWrapper;
import com.torbeno.android.evlaria.data.bean.base.UserInfoNew;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductListAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

/**
 * The per-user data it reads sits in static fields of AustriaApplication: mUser for the cached
 * user, mPreferences for stored badge counts, mAustriaFuture for requests and mImageLoader for
 * images.
 */
public class MyUserActivity extends BaseTopActivity {

    /**
     * Keys passed to HeatMap.getInstance().put, each with the value "default", when the matching
     * control is tapped. The "more" tap picks between the share and likes keys by the active tab.
     */
    private static final String MINE_SHARE_IMAGE    = "mine_share_image";
    private static final String MINE_LIKES_IMAGE    = "mine_likes_image";
    private static final String MINE_MINE_AVATAR    = "mine_mine_avatar";
    private static final String MINE_TAB_FOLLOW     = "mine_tab_follow";
    private static final String MINE_TAB_FANS       = "mine_tab_fans";
    private static final String MINE_ITEM_ORDER     = "mine_item_order";
    private static final String MINE_ITEM_DYNAMIC   = "mine_item_dynamic";
    private static final String MINE_ITEM_CART      = "mine_item_cart";
    private static final String MINE_TOP_SHARE      = "mine_top_share";
    private static final String MINE_TOP_SETTING    = "mine_top_setting";

    /**
     * Null until the first showMe call, which uses that null check to build the list, header and
     * footer exactly once.
     */
    private XListView mXlvMyUser;
    /**
     * Handles of running requests, kept so onDestroy can cancel them. Only mGetShareTextFuture is
     * cancelled before being replaced and set back to null afterwards.
     */
    private AgnettyFuture mGetUserFuture;
    private AgnettyFuture mGetCartNumFuture;
    private AgnettyFuture mGetShareTextFuture;
    /**
     * Inflated once in showMe and then searched by id on every update. Both stay null until the
     * first showMe.
     */
    private View mViewHeader;
    private View mViewFoot;
    /**
     * Active preview tab, LIKE_FLAG or SHARE_FLAG. It decides where the "more" tap goes and
     * whether a finished like or share fetch may repaint the preview row. It can name LIKE_FLAG
     * above its declaration because that is a static compile-time constant.
     */
    private int mLikeOrShare = LIKE_FLAG;
    private static final int LIKE_FLAG = 1;
    private static final int SHARE_FLAG = 2;
    private AgnettyFuture mGetLikeFuture;
    private AgnettyFuture mGetShareFuture;
    /**
     * Last non-empty results of the preview fetches. Switching tabs reuses them with no new
     * request, and onUnLogined sets both to null.
     */
    private List<ActionList> mLikeImgs;
    private List<ProductShare> mShareImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.topic_detail_share_ic);
        setOnLeftListener(new OnLeftListener() {
            @Override
            public void onLeft() {
                HeatMap.getInstance().put(MINE_TOP_SHARE, "default");
                // Cancels a share-text request still in flight before starting another, so only
                // the latest one is tracked in mGetShareTextFuture.
                cancelGetShareTextFuture();
                // Each tap gets its own dialog, captured by the listener below. It is shown in
                // onStart and closed by onFinish on complete, exception and network-unavailable.
                final WaitingDialog loading = new WaitingDialog(MyUserActivity.this, getString(
                        R.string.common_loading_tip));
                mGetShareTextFuture = AustriaApplication.mAustriaFuture.getShareText(null, new AustriaFutureListener(MyUserActivity.this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        loading.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        onFinish();
                        // A non-null attach is cast to ShareWrapper and handed to the share
                        // screen. A null attach counts as failure and only shows a toast.
                        if (result.getAttach() != null) {
                            ShareWrapper wrapper = (ShareWrapper) result.getAttach();
                            if (wrapper != null) {
                                IntentManager.goShareActivity(MyUserActivity.this, wrapper);
                            }
                        } else {
                            AustriaUtil.toast(MyUserActivity.this, R.string.get_share_text_failure);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        onFinish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        onFinish();
                        // The exception path carries its message as a String attach. A blank or
                        // null one falls back to the generic failure text.
                        String msg = (String) result.getAttach();
                        if (StringUtil.isNotBlank(msg)) {
                            AustriaUtil.toast(MyUserActivity.this, msg);
                        } else {
                            AustriaUtil.toast(MyUserActivity.this, R.string.get_share_text_failure);
                        }
                    }

                    // Shared cleanup for the three outcomes. It clears the tracked future so the
                    // next tap starts fresh, then closes the dialog.
                    private void onFinish() {
                        cancelGetShareTextFuture();
                        loading.cancel();
                        loading.dismiss();
                    }
                });
            }
        });
        setOnRightListener(new OnRightListener() {
            @Override
            public void onRight() {
                HeatMap.getInstance().put(MINE_TOP_SETTING, "default");
                IntentManager.goSettingActivity(MyUserActivity.this);
            }
        });
    }

    /**
     * Called before each new share-text request, when one finishes, and from onDestroy. Calling it
     * with no request in flight does nothing because of the null check.
     */
    private void cancelGetShareTextFuture() {
        if (mGetShareTextFuture != null) {
            mGetShareTextFuture.cancel();
            mGetShareTextFuture = null;
        }
    }

    @Override
    protected void initLayout() {
        // The layout must contain the XListView with id xlv_id_data_list that showMe looks up.
        setContentView(R.layout.layout_common_xlvlist);
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        showMe();
    }

    @Override
    protected void onMessage(Intent intent) {
        super.onMessage(intent);
        if (AustriaApplication.mUser != null) {
            if (mViewHeader != null) {
                TextView mTvFansNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
                // Any positive stored fans-me count puts a dot at the right of the fans label.
                // Zero or less clears it.
                if (AustriaApplication.mPreferences.getFansMeNum(AustriaApplication.mUser.getUserId()) > 0) {
                    mTvFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_msg_dot_ic, 0);
                } else {
                    mTvFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            ImageView mIvFriendsCount = (ImageView) mViewFoot.findViewById(R.id.my_user_id_friends_count);
            // The friends badge sums three stored counts: friend messages, chat messages and
            // unread messages. For example, 0 + 2 + 0 = 2 shows the badge, and only a sum of
            // exactly 0 hides it.
            int friendCount = AustriaApplication.mPreferences.getFriendMsgNum(AustriaApplication.mUser.getUserId()) + AustriaApplication.mPreferences.getChatMsgNum(AustriaApplication.mUser.getUserId()) + AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
            if (friendCount == 0) {
                mIvFriendsCount.setVisibility(View.GONE);
            } else {
                mIvFriendsCount.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDelMessage(Intent intent) {
        super.onDelMessage(intent);
        ImageView mIvFriendsCount = (ImageView) mViewFoot.findViewById(R.id.my_user_id_friends_count);
        int friendCount = AustriaApplication.mPreferences.getFriendMsgNum(AustriaApplication.mUser.getUserId()) + AustriaApplication.mPreferences.getChatMsgNum(AustriaApplication.mUser.getUserId()) + AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
        if (friendCount == 0) {
            mIvFriendsCount.setVisibility(View.GONE);
        } else {
            mIvFriendsCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();

        hideMe();
        showTitle(null);
        hideRight();

        mLikeImgs = null;
        mShareImgs = null;
        mLikeOrShare = LIKE_FLAG;

        // The header and footer exist only if showMe ran before. When they do, counts drop to 0,
        // the fans dot is removed and the signature is cleared, so the next account does not see
        // the previous one's values.
        if (mViewHeader != null) {
            TextView mTvFansNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
            mTvFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvFansNum.setText(getString(R.string.user_data_fans_title, 0));
            TextView mTvFollowNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
            mTvFollowNum.setText(getString(R.string.user_data_follow_title, 0));
            RoundImageView mIvAvatar = (RoundImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
            AustriaApplication.mImageLoader.displayImage("", mIvAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(this));
            TextView mTvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
            mTvSign.setText("");
        }

        // Empties the preview row and the order and cart counts. The arrow's visibility is left as
        // it was.
        if (mViewFoot != null) {
            LinearLayout mLlImgs = (LinearLayout) mViewFoot.findViewById(R.id.user_login_id_img_container);
            mLlImgs.removeAllViews();

            TextView mTvOrderCount = (TextView) mViewFoot.findViewById(R.id.my_user_id_order_count);
            mTvOrderCount.setText("");

            TextView mTvShopCartCount = (TextView) mViewFoot.findViewById(R.id.my_user_id_shopcart_count);
            mTvShopCartCount.setText("");
        }

    }

    @Override
    protected void initViews() {
        if (AustriaApplication.mUser != null) {
            showMe();
        }
    }

    @Override
    protected void onAddFollow(Intent intent) {
        super.onAddFollow(intent);
        TextView mTvFollowNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
        mTvFollowNum.setText(getString(R.string.user_data_follow_title, AustriaApplication.mUser.getFollowNum()));
    }

    @Override
    protected void onDelFollow(Intent intent) {
        super.onDelFollow(intent);
        TextView mTvFollowNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
        mTvFollowNum.setText(getString(R.string.user_data_follow_title, AustriaApplication.mUser.getFollowNum()));
    }

    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);
        getLikeImgs();
    }

    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);
        getLikeImgs();
    }

    private void hideMe() {
        mXlvMyUser.setVisibility(View.GONE);
    }

    @Override
    protected void onUpdateShopCartNum() {
        super.onUpdateShopCartNum();
        if (AustriaApplication.mUser != null) {
            mGetCartNumFuture = AustriaApplication.mAustriaFuture.getShoppingCartNum(new AustriaFutureListener(this) {

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    if (mViewFoot != null) {
                        int count = (Integer) result.getAttach();
                        TextView mTvCartNum = (TextView) mViewFoot.findViewById(R.id.my_user_id_shopcart_count);
                        mTvCartNum.setText("" + count);
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                }
            });
        }
    }

    /**
     * Builds the list the first time. On every call it rebinds the tab listeners, selects the
     * likes tab and reloads user info. Because the request is asynchronous, the header and footer
     * keep older values until getUserInfo completes.
     */
    private void showMe() {
        if (mXlvMyUser == null) {
            mXlvMyUser = (XListView) findViewById(R.id.xlv_id_data_list);
            // Pull-to-refresh logs the tab event and reloads user info. Loading more is disabled
            // below, so onLoadMore has nothing to do.
            mXlvMyUser.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    HeatMap.getInstance().put("home_UserTab", "default");
                    getUserInfo();
                }

                @Override
                public void onLoadMore() {

                }
            });
            mXlvMyUser.setVisibility(View.VISIBLE);
            mXlvMyUser.setPullRefreshEnable(true);
            mXlvMyUser.setPullLoadEnable(false);
            mXlvMyUser.setBlackStyle(true);
            // Inflated with a null parent; addHeaderView and addFooterView attach the views to the
            // list, not the inflater.
            mViewHeader = LayoutInflater.from(this).inflate(R.layout.layout_user_login_header, null);
            mXlvMyUser.addHeaderView(mViewHeader);
            // The adapter gets null as its data; the profile content lives in the header and
            // footer around it.
            mXlvMyUser.setAdapter(new ProductListAdapter(this, null));

            mViewFoot = LayoutInflater.from(this).inflate(R.layout.layout_myuser_content, null);
            mXlvMyUser.addFooterView(mViewFoot);
            // Footer taps go to this activity's onClick, which switches on the view id.
            mViewFoot.findViewById(R.id.my_user_id_order_container).setOnClickListener(MyUserActivity.this);
            mViewFoot.findViewById(R.id.user_login_id_img_more).setOnClickListener(MyUserActivity.this);
            mViewFoot.findViewById(R.id.my_user_id_shopcart_container).setOnClickListener(MyUserActivity.this);
            mViewFoot.findViewById(R.id.my_user_id_recent_friends_title).setOnClickListener(this);
            mViewFoot.findViewById(R.id.my_user_id_talks_title).setOnClickListener(this);
        }

        // These listeners are set again on every showMe call. The new ones replace the old, since
        // a view holds only one click listener.
        final TextView mTvLikeTitle = (TextView) mViewHeader.findViewById(R.id.user_data_id_like);
        final TextView mTvShareTitle = (TextView) mViewHeader.findViewById(R.id.user_data_id_share);

        mTvLikeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab carries the underline drawable below its label. Switching
                // repaints the preview row from the cached list, or shows the empty tip when that
                // list is null or empty, without a new request.
                mTvLikeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                mTvShareTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mLikeOrShare = LIKE_FLAG;
                if (ListUtil.isNotEmpty(mLikeImgs)) {
                    addLikeImageViews(mLikeImgs);
                } else {
                    addEmptyView(getString(R.string.user_liked_text_empty));
                }
            }
        });

        mTvShareTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvLikeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvShareTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                mLikeOrShare = SHARE_FLAG;
                if (ListUtil.isNotEmpty(mShareImgs)) {
                    addShareImagesView(mShareImgs);
                } else {
                    addEmptyView(getString(R.string.user_share_text_empty));
                }
            }
        });

        // Every showMe starts on the likes tab, matching mLikeOrShare set just below.
        mTvLikeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
        mTvShareTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mXlvMyUser.setVisibility(View.VISIBLE);

        mLikeOrShare = LIKE_FLAG;

        getUserInfo();
    }

    /**
     * The base class's onClick runs first. The "more" link opens likes or shares according to
     * mLikeOrShare, and only while a user is logged in.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.user_login_id_img_more:
            if (mLikeOrShare == LIKE_FLAG) {
                if (AustriaApplication.mUser != null) {
                    HeatMap.getInstance().put(MINE_LIKES_IMAGE, "default");
                    IntentManager.goMyLikesActivity(this, AustriaApplication.mUser.getUserId());
                }
            } else {
                if (AustriaApplication.mUser != null) {
                    HeatMap.getInstance().put(MINE_SHARE_IMAGE, "default");
                    IntentManager.goMySharesActivity(this, AustriaApplication.mUser.getUserId());
                }
            }
            break;
        case R.id.my_user_id_order_container:
            HeatMap.getInstance().put(MINE_ITEM_ORDER, "default");
            IntentManager.goOrderActivity(this);
            break;
        case R.id.my_user_id_shopcart_container:
            HeatMap.getInstance().put(MINE_ITEM_CART, "default");
            IntentManager.goShoppingCartActivity(this);
            break;
        case R.id.my_user_id_recent_friends_title:
            HeatMap.getInstance().put(MINE_ITEM_DYNAMIC, "default");
            IntentManager.goDynamicActivity(this, 0);
            break;
        case R.id.my_user_id_talks_title:
            IntentManager.goTalks(this);
            break;

        default:
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        EASM.onEvent(this, EStatEvent.STAT_EVENT_ONUSER.getEvtId(), EStatEvent.STAT_EVENT_ONUSER.getEvtName());

        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetCartNumFuture != null) {
            mGetCartNumFuture.cancel();
        }
        if (mGetLikeFuture != null) {
            mGetLikeFuture.cancel();
        }
        if (mGetShareFuture != null) {
            mGetShareFuture.cancel();
        }
        if (mGetUserFuture != null) {
            mGetUserFuture.cancel();
        }
        cancelGetShareTextFuture();
    }

    /**
     * Fills the avatar, title, signature, fans and follow counts from the cached user. It does
     * nothing when logged out.
     */
    private void updateView() {
        final User user = AustriaApplication.mUser;

        if (user != null) {
            RoundImageView mIvAvatar = (RoundImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
            AustriaApplication.mImageLoader.displayImage(user.getAvaPath(), mIvAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(this));
            showTitle(user.getNick());
            TextView mTvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
            mTvSign.setText(user.getDescription());

            TextView mTvFansNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
            mTvFansNum.setText(getString(R.string.user_data_fans_title, user.getFansNum()));

            TextView mTvFollowNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
            mTvFollowNum.setText(getString(R.string.user_data_follow_title, user.getFollowNum()));
        }
    }

    /**
     * Loads the profile for the logged-in user. On success it fills the header and footer, then
     * starts the like and share preview fetches. Complete, exception and network-unavailable all
     * stop the pull-to-refresh spinner.
     */
    private void getUserInfo() {
        if (AustriaApplication.mUser != null) {
            final String userId = AustriaApplication.mUser.getUserId();
            mGetUserFuture = AustriaApplication.mAustriaFuture.getUserInfo(userId, userId, new AustriaFutureListener(this) {
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    // The settings icon appears only after a successful load, which brings back
                    // the right button that onUnLogined hides.
                    showRightDrawable(R.drawable.user_setting_ic);
                    // 停止刷新
                    mXlvMyUser.stopRefresh();
                    UserInfoNew info = (UserInfoNew) result.getAttach();

                    // The header and footer values below come from getMyPageVO() of the server
                    // result, not from AustriaApplication.mUser.
                    showTitle(info.getMyPageVO().getNickName());

                    RoundImageView mIvAvatar = (RoundImageView) mViewHeader.findViewById(R.id.user_login_id_avatar);
                    // An avatar tap opens the profile editor. The listener is set anew on each
                    // successful load.
                    mIvAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HeatMap.getInstance().put(MINE_MINE_AVATAR, "default");
                            IntentManager.goUserEditActivity(MyUserActivity.this);
                        }
                    });
                    AustriaApplication.mImageLoader.displayImage(info.getMyPageVO().getAvaPath(), mIvAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
                    TextView mTvSign = (TextView) mViewHeader.findViewById(R.id.user_login_id_sign);
                    mTvSign.setText(info.getMyPageVO().getDescription());

                    final TextView mTvFansNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_fans);
                    // Tapping fans clears the dot and the stored fans-me count and broadcasts a
                    // delete message of type MESSAGE_TYPE_FANSME. It opens the fans list only if
                    // the cached user has more than 0 fans.
                    mTvFansNum.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            mTvFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            AustriaApplication.mPreferences.setFansMeNum(AustriaApplication.mUser.getUserId(), 0);

                            Message m = new Message();
                            m.setType(EMessageType.MESSAGE_TYPE_FANSME.getValue());
                            IntentManager.sendDelMessageBroadcast(MyUserActivity.this, m);

                            if(AustriaApplication.mUser.getFansNum() > 0){
                                HeatMap.getInstance().put(MINE_TAB_FANS, "default");
                                IntentManager.goFansActivity(MyUserActivity.this, AustriaApplication.mUser.getUserId());
                            }
                        }});
                    mTvFansNum.setText(getString(R.string.user_data_fans_title, info.getMyPageVO().getFansNum()));

                    // The dot follows the stored fans-me count, not the fetched fans total. For
                    // example, 120 fans with a stored count of 0 shows no dot.
                    if (AustriaApplication.mPreferences.getFansMeNum(AustriaApplication.mUser.getUserId()) > 0) {
                        mTvFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_msg_dot_ic , 0);
                    } else {
                        mTvFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0 , 0);
                    }

                    TextView mTvFollowNum = (TextView) mViewHeader.findViewById(R.id.user_data_id_follow);
                    mTvFollowNum.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            // Guarded by the cached user's follow count, so with 0 follows the tap
                            // stays on this screen.
                            if(AustriaApplication.mUser.getFollowNum() > 0){
                                HeatMap.getInstance().put(MINE_TAB_FOLLOW, "default");
                                IntentManager.goFollowActivity(MyUserActivity.this, AustriaApplication.mUser.getUserId());
                            }
                        }});
                    // The follow label uses the fetched attention count.
                    mTvFollowNum.setText(getString(R.string.user_data_follow_title, info.getMyPageVO().getAttentionNum()));

                    TextView mTvOrderCount = (TextView) mViewFoot.findViewById(R.id.my_user_id_order_count);
                    mTvOrderCount.setText("" + info.getMyPageVO().getOrderCount());

                    TextView mTvShopCartCount = (TextView) mViewFoot.findViewById(R.id.my_user_id_shopcart_count);
                    mTvShopCartCount.setText("" + info.getMyPageVO().getShopCartNum());

                    ImageView mIvFriendsCount = (ImageView) mViewFoot.findViewById(R.id.my_user_id_friends_count);
                    // Unlike onMessage, the first two terms come from the server's new-message
                    // data and only the unread count comes from preferences. For example, 1 + 0 +
                    // 0 shows the badge. With no new-message data, the badge keeps its previous
                    // state.
                    if (info.getNewMsg() != null) {
                        int friendCount = info.getNewMsg().getNewMyFollowNum() + info.getNewMsg().getUnreadPrivateMsgNum()+ AustriaApplication.mPreferences.getUnReadMsgNum(AustriaApplication.mUser.getUserId());
                        if (friendCount == 0) {
                            mIvFriendsCount.setVisibility(View.GONE);
                        } else {
                            mIvFriendsCount.setVisibility(View.VISIBLE);
                        }
                    }

                    // Started only after the header and footer are filled. Both requests run at
                    // once, and each repaints the row only for its own active tab.
                    getLikeImgs();
                    getShareImgs();

                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);

                    mXlvMyUser.stopRefresh();

                    // A Boolean true attach selects the exception's own message for the toast.
                    // Anything else, including a null result, falls back to the generic failure
                    // text.
                    if(result != null && result.getAttach() != null && result.getAttach() instanceof Boolean && (Boolean) result.getAttach()){
                        AustriaUtil.toast(MyUserActivity.this, result.getException()
                                .getMessage());
                    }else{
                        AustriaUtil.toast(MyUserActivity.this, R.string.user_get_myuser_failure);
                    }
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);

                    mXlvMyUser.stopRefresh();
                }
            });
        }
    }

    /**
     * Requests the likes preview for the logged-in user and caches a non-empty result in
     * mLikeImgs.
     */
    private void getLikeImgs() {
        String userId = AustriaApplication.mUser.getUserId();
        mGetLikeFuture = AustriaApplication.mAustriaFuture.getUserLikes(userId, userId, 0, 1, 3, new AustriaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // An empty or null result clears mLikeImgs. The visible row changes to the empty
                // tip only while the likes tab is active.
                List<ActionList> list = (List) result.getAttach();
                if (ListUtil.isNotEmpty(list)) {
                    mLikeImgs = list;
                    if (mLikeOrShare == LIKE_FLAG) {
                        if (ListUtil.isNotEmpty(mLikeImgs)) {
                            addLikeImageViews(mLikeImgs);
                        } else {
                            addEmptyView(getString(R.string.user_liked_text_empty));
                        }
                    }
                } else {
                    mLikeImgs = null;
                    if (mLikeOrShare == LIKE_FLAG) {
                        addEmptyView(getString(R.string.user_liked_text_empty));
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                AustriaUtil.toast(MyUserActivity.this, R.string.user_get_liked_failure);
            }
        });
    }

    /**
     * Requests the shares preview for the logged-in user. The list is taken from
     * ShareResult.getShares(), and only a non-empty one replaces mShareImgs.
     */
    private void getShareImgs() {
        String userId = AustriaApplication.mUser.getUserId();
        mGetShareFuture = AustriaApplication.mAustriaFuture.getMyShare(1, 0, userId, userId, 3, new AustriaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // An empty result leaves mShareImgs as it was and only changes the row when the
                // share tab is active.
                ShareResult sr = (ShareResult) result.getAttach();
                if (sr != null && ListUtil.isNotEmpty(sr.getShares())) {
                    mShareImgs = sr.getShares();
                    if (mLikeOrShare == SHARE_FLAG) {
                        if (ListUtil.isNotEmpty(mShareImgs)) {
                            addShareImagesView(mShareImgs);
                        } else {
                            addEmptyView(getString(R.string.user_share_text_empty));
                        }
                    }
                } else {
                    if (mLikeOrShare == SHARE_FLAG) {
                        addEmptyView(getString(R.string.user_share_text_empty));
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                AustriaUtil.toast(MyUserActivity.this, R.string.user_get_liked_failure);
            }
        });
    }

    /**
     * Fills the preview row with up to 4 images taken across the nested like lists in order. The
     * arrow is shown first, so it stays visible even when the method returns early because the
     * outer list or its first inner list is empty; in that case the row keeps its old content.
     */
    private void addLikeImageViews(List<ActionList> mLikeImgs) {
        mViewFoot.findViewById(R.id.user_login_id_img_arrow).setVisibility(View.VISIBLE);
        if (ListUtil.isEmpty(mLikeImgs) || ListUtil.isEmpty(mLikeImgs.get(0).getList())) {
            return;
        } else {
            DeviceUtil.Device dev = DeviceUtil.getDevice(this);

            LinearLayout mLlImgs = (LinearLayout) mViewFoot.findViewById(R.id.user_login_id_img_container);
            mLlImgs.removeAllViews();
            // Walks each ActionList's items, casting each to ActionItem. The child count check
            // after each add stops at the fourth tile. For example, with inner lists of sizes 2
            // and 3, it adds both of the first and two of the second, then returns.
            for (int i = 0; i < mLikeImgs.size(); i++) {
                for (int j = 0; j < mLikeImgs.get(i).getList().size(); j++) {
                    final ImageView iv = new ImageView(this);
                    // Each tile is 90 by 90 density-scaled pixels with 8 on each side. At density
                    // 2.0 that is a 180 px square with 16 px margins, truncated to int by the
                    // cast.
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (90 * dev.getDensity()), (int) (90 * dev.getDensity()));
                    lp.setMargins((int) (8 * dev.getDensity()), 0, (int) (8 * dev.getDensity()), 0);
                    iv.setLayoutParams(lp);
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    String imgUrl = ((ActionItem) mLikeImgs.get(i).getList().get(j)).getImage();
                    // A blank image path still adds an ImageView, which keeps its slot in the row
                    // with no image loaded.
                    if (StringUtil.isNotBlank(imgUrl)) {
                        AustriaApplication.mImageLoader.displayImage(imgUrl, iv, AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(this));
                    }
                    mLlImgs.addView(iv);
                    // The return leaves both loops at once; a plain break would only end the inner
                    // one.
                    if (mLlImgs.getChildCount() > 3) {
                        return;
                    }
                }
            }
        }

    }

    /**
     * Uses the same tile size and margins as the likes row, one tile per ProductShare from
     * getImgPath(), again stopping after the fourth. For an empty list it returns before touching
     * the arrow or the row.
     */
    private void addShareImagesView(List<ProductShare> mShareImgs) {
        if (ListUtil.isEmpty(mShareImgs)) {
            return;
        } else {
            mViewFoot.findViewById(R.id.user_login_id_img_arrow).setVisibility(View.VISIBLE);
            DeviceUtil.Device dev = DeviceUtil.getDevice(this);
            LinearLayout mLlImgs = (LinearLayout) mViewFoot.findViewById(R.id.user_login_id_img_container);
            mLlImgs.removeAllViews();
            for (int i = 0; i < mShareImgs.size(); i++) {
                final ImageView iv = new ImageView(this);
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (90 * dev.getDensity()), (int) (90 * dev.getDensity()));
                lp.setMargins((int) (8 * dev.getDensity()), 0, (int) (8 * dev.getDensity()), 0);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String imgUrl = mShareImgs.get(i).getImgPath();
                if (StringUtil.isNotBlank(imgUrl)) {
                    AustriaApplication.mImageLoader.displayImage(imgUrl, iv, AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(this));
                }
                mLlImgs.addView(iv);
                if (mLlImgs.getChildCount() > 3) {
                    break;
                }
            }
        }
    }

    /**
     * Replaces the row with a single centred tip text that is full width and 90 density-scaled
     * pixels tall, and hides the arrow beside it.
     */
    private void addEmptyView(String tip) {
        LinearLayout mLlImgs = (LinearLayout) mViewFoot.findViewById(R.id.user_login_id_img_container);
        mViewFoot.findViewById(R.id.user_login_id_img_arrow).setVisibility(View.GONE);
        mLlImgs.removeAllViews();

        DeviceUtil.Device dev = DeviceUtil.getDevice(this);
        final TextView tv = new TextView(this);

        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (90 * dev.getDensity()));
        lp.setMargins((int) (8 * dev.getDensity()), 0, (int) (8 * dev.getDensity()), 0);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setText(tip);

        // Centres the container too. This gravity stays set when image tiles are added later,
        // since the tile methods do not reset it.
        mLlImgs.setGravity(Gravity.CENTER);
        mLlImgs.addView(tv);

    }
}
