/*
 * Shows one topic post with its author, text, images, like and comment counts and first comments,
 * and lets the signed-in user like or unlike it, share it, report it and post comments or replies.
 * The post id and title come from a VIEW intent's URI query or from intent extras; initViews binds
 * the widgets and then calls initListeners and initDatas, which starts the detail request. The
 * detail, comment-list and add-comment requests are each kept in a future field that is cancelled
 * before a new request starts, when the request finishes, and in onDestroy. mTopicPost holds the
 * loaded post; it is replaced after the detail load and after a like or unlike, and share, the
 * click handlers and sendComment all read it. A reply broadcast sets mTowordComment so the next
 * comment sent is a reply, and every send attempt clears it.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.data.bean.req.AddTopicPostCommentReq;
import com.evlaria.app.data.bean.req.GetTopicItemDetailReq;
import com.evlaria.app.data.bean.req.GetTopicPostCommentsReq;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.data.bean.resp.GetTopicItemDetailRsp;
import com.evlaria.app.data.bean.resp.GetTopicPostCommentsRsp;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TopicPostCommentAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftSwipeListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.ui.widget.ViewStubExt;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.ImageManager;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.Date;

public class TopicItemDetailActivity extends BaseTopActivity {

    /**
     * Read from the "ott" extra in init; when true and a user is signed in, initViews lowers that
     * user's stored unread-message count by one.
     */
    boolean mOTT = false;
    /**
     * Null until the detail request returns a post; share, the like listener, onClick and
     * sendComment do nothing useful while it is null.
     */
    TopicPost mTopicPost;
    /**
     * Created on the thread that builds the activity; scroll2Bottom posts through it so the scroll
     * runs after pending layout work.
     */
    private Handler mHandler = new Handler();
    /**
     * The future fields are set to null by their cancel helpers, so each helper can be called
     * repeatedly and from every callback without effect after the first call.
     */
    private AgnettyFuture mGetTopicItemDetailFuture;
    private AgnettyFuture mGetTopicItemCommentsFuture;

    private AgnettyFuture mAddTopicPostCommentFuture;

    WaitingDialog dialog;

    private DeviceUtil.Device mDevice;

    private RoundImageView mIVUserImage;
    private ImageView mIVUserTalnet;
    private TextView mTVSender;
    private TextView mTVSendTime;
    private TextView mTVDesc;
    private TextView mTVLikesNum;
    private TextView mTVComments;
    private Button mBtnShare;
    private Button mBtnLike;
    private Button mBtnComment;
    Button mBtnSendComment;
    EditText mEtComment;
    private ImageButton mBtnReport;

    String mTopicPostId;
    private String mTitle;
    private LinearLayout mLLImagesViews;
    LinearLayout mLLMoreCommentView;

    NoScrollListView mNSListView;
    ScrollView mSVContentView;
    private View mBottomView;

    TopicPostCommentAdapter mTopicPostCommentsAdapter;

    /**
     * The comment being replied to, set by onReceive from the reply broadcast and reset to null
     * after each send attempt, whether it succeeded or failed.
     */
    TopicPostComment mTowordComment;

    /**
     * Nulling the field after cancel makes this a no-op on later calls, so both the callbacks and
     * onDestroy can call it.
     */
    private void cancelAddTopicPostCommentFuture() {
        if (mAddTopicPostCommentFuture != null) {
            mAddTopicPostCommentFuture.cancel();
            mAddTopicPostCommentFuture = null;
        }
    }

    private void cancelGetTopicItemComments() {
        if (mGetTopicItemCommentsFuture != null) {
            mGetTopicItemCommentsFuture.cancel();
            mGetTopicItemCommentsFuture = null;
        }
    }

    final void cancelGetTopicItemDetailFuture() {
        if (mGetTopicItemDetailFuture != null) {
            mGetTopicItemDetailFuture.cancel();
            mGetTopicItemDetailFuture = null;
        }
    }

    /**
     * Requests page 1 of the post's comments with size 10 and appends at most 10 of them to the
     * adapter; a blank id sends nothing, and any earlier comment-list request is cancelled first.
     */
    final void getTopicItemComments(String postId) {
        if (!StringUtil.isBlank(postId)) {
            cancelGetTopicItemComments();
            GetTopicPostCommentsReq req = new GetTopicPostCommentsReq();
            req.setPostId(postId);
            req.setPage(1);
            req.setSize(10);
            req.setTotal(0);
            mGetTopicItemCommentsFuture = EvlaRiaApplication.mEvlaRiaFuture.getTopicPostComments(0, req, new EvlaRiaFutureListener(this) {

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    cancelGetTopicItemComments();
                    GetTopicPostCommentsRsp rsp = (GetTopicPostCommentsRsp) result.getAttach();
                    // A null response or an empty list leaves the comment section as it was.
                    if (rsp != null && ListUtil.isNotEmpty(rsp.getList())) {
                        mLLMoreCommentView.setVisibility(View.VISIBLE);
                        int i = 0;
                        for (TopicPostComment comment : rsp.getList()) {
                            // The counter stops the loop at ten items: with 12 returned, items 0
                            // to 9 are added and the loop breaks when i reaches 10.
                            if (i == 10) {
                                break;
                            } else {
                                mTopicPostCommentsAdapter.add(comment);
                            }
                            i++;
                        }
                        // A single notify after the loop redraws the list once instead of once per
                        // comment.
                        mTopicPostCommentsAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    cancelGetTopicItemComments();
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    cancelGetTopicItemComments();
                }

            });
        }
    }

    /**
     * Resolves the post id and title in two steps: a VIEW intent with data takes the "id" and
     * "title" query parameters, so a URI ending in ?id=42&title=Cats gives id "42"; if the id is
     * still blank, the "id" and "title" extras are used, and a blank id after both closes the
     * activity.
     */
    @Override
    protected void init() {
        super.init();
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mTopicPostId = uri.getQueryParameter("id");
                mTitle = uri.getQueryParameter("title");
            } else {
                // A VIEW intent without data cannot name a post, so the screen closes.
                finish();
            }
        }

        // Also covers a VIEW URI that has no id parameter: the extras are tried next.
        if (StringUtil.isBlank(mTopicPostId)) {
            if (null != getIntent()) {
                mTopicPostId = getIntent().getStringExtra("id");
                mTitle = getIntent().getStringExtra("title");
            }

            if (StringUtil.isBlank(mTopicPostId)) {
                finish();
            }
        }
        // initViews and initializeData read the screen width and density from mDevice, so they
        // depend on it being set here first.
        mDevice = DeviceUtil.getDevice(this);
        mOTT = getIntent().getBooleanExtra("ott", false);
        // Registers the reply action that onReceive checks for; the two action strings must stay
        // identical.
        registerReplyTopicPostReceiver();
        EASM.onEvent(this, EStatEvent.STAT_EVENT_ONTOPICITEMDETAIL.getEvtId(), EStatEvent.STAT_EVENT_ONTOPICITEMDETAIL.getEvtName());
    }

    @Override
    protected void initDatas() {
        // Only the detail request runs here; its response also carries the first comments, so no
        // separate comment-list request is made on load.
        getTopicItemDetail(mTopicPostId);
    }

    /**
     * Requests page 1 with size 20 for the post; on success it renders the header through
     * initializeData, adds up to five of the returned comments, shows the bottom bar and hides the
     * retry view. A null response, an exception or no network shows the retry view, whose listener
     * calls this method again.
     */
    private void getTopicItemDetail(String postId) {
        if (StringUtil.isNotBlank(postId)) {
            cancelGetTopicItemDetailFuture();
            GetTopicItemDetailReq req = new GetTopicItemDetailReq();
            req.setPostId(postId);
            req.setPage(1);
            req.setSize(20);
            mGetTopicItemDetailFuture = EvlaRiaApplication.mEvlaRiaFuture.getTopicItemDetail(req,
                    new EvlaRiaFutureListener(TopicItemDetailActivity.this) {

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            cancelGetTopicItemDetailFuture();
                            GetTopicItemDetailRsp rsp = (GetTopicItemDetailRsp) result.getAttach();
                            // A response without a payload is handled like a failure, so the user
                            // gets the retry view instead of an empty page.
                            if (rsp == null) {
                                showRetry();
                                return;
                            }
                            // rsp.getPost() may be null; initializeData ignores a null post, but
                            // the comments and bottom bar below are still shown.
                            mTopicPost = rsp.getPost();
                            initializeData(mTopicPost);

                            if (ListUtil.isNotEmpty(rsp.getItems())) {
                                mLLMoreCommentView.setVisibility(View.VISIBLE);
                                int i = 0;
                                for (TopicPostComment comment : rsp.getItems()) {
                                    // Only the first five items are shown inline even when up to
                                    // 20 are returned; the more-comments row opens the full list.
                                    if (i == 5) {
                                        break;
                                    } else {
                                        mTopicPostCommentsAdapter.add(comment);
                                    }
                                    i++;
                                }
                                mTopicPostCommentsAdapter.notifyDataSetChanged();
                            } else {
                                // With no comments the more-comments row is hidden, and
                                // sendComment shows it again when the first comment is added.
                                mLLMoreCommentView.setVisibility(View.GONE);
                            }
                            mBottomView.setVisibility(View.VISIBLE);
                            hideRetry();
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            cancelGetTopicItemDetailFuture();
                            showRetry();

                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            showRetry();
                            cancelGetTopicItemDetailFuture();
                        }

                    });
        }
    }

    /**
     * Copies a post into the header views and rebuilds the image column; it is called after the
     * detail load and again after a like or unlike to refresh the icons and counts. A null post
     * changes nothing.
     */
    final void initializeData(TopicPost topicPost) {
        if (topicPost != null) {
            // The report button carries the post id in its tag; onClick reads it and ignores the
            // tap while the tag is still null.
            mBtnReport.setTag(topicPost.getPostId());

            // User type 1 shows mIVUserTalnet; INVISIBLE rather than GONE keeps its space so the
            // header layout does not shift.
            if (topicPost.getUserType() == 1) {
                mIVUserTalnet.setVisibility(View.VISIBLE);
            } else {
                mIVUserTalnet.setVisibility(View.INVISIBLE);
            }

            if (StringUtil.isNotBlank(topicPost.getAvaPath())) {
                EvlaRiaApplication.mImageLoader.displayImage(topicPost.getAvaPath(), mIVUserImage,
                        EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(this));
            }

            if (StringUtil.isNotBlank(topicPost.getNickName())) {
                mTVSender.setText(topicPost.getNickName());
            } else {
                mTVSender.setText("-");
            }
            // The send time is formatted by EvlaRiaUtil with the pattern "yy-M-d".
            String sendTime = EvlaRiaUtil.getXQFormatDate(this, topicPost.getTime(), "yy-M-d");
            mTVSendTime.setText(sendTime);

            if (StringUtil.isNotBlank(topicPost.getDesc())) {

                // Visibility is set only when it differs, so repeated calls from like and unlike
                // leave the view untouched.
                if (mTVDesc.getVisibility() != View.VISIBLE) {
                    mTVDesc.setVisibility(View.VISIBLE);
                }
                mTVDesc.setText(topicPost.getDesc());
            } else {
                if (mTVDesc.getVisibility() != View.GONE) {
                    mTVDesc.setVisibility(View.GONE);
                }
            }
            // A liked post uses the same pink icon on both the count label and the button; an
            // unliked post uses two different icons.
            if (topicPost.isLike()) {
                mTVLikesNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
                mBtnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
            } else {
                mTVLikesNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_like_dark2_icon, 0, 0, 0);
                mBtnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_like_icon, 0, 0, 0);

            }
            String likesFormat = getString(R.string.topic_detail_list_like);
            // The like count fills the topic_detail_list_like format, while the comment count is
            // passed to getString as a format argument; both resources must hold one numeric
            // placeholder.
            mTVLikesNum.setText(String.format(likesFormat, topicPost.getLikeNum()));
            String commentsFormatTip = getString(R.string.topic_item_detail_comments_tip, topicPost.getCommentNum());
            mTVComments.setText(commentsFormatTip);

            if (ListUtil.isNotEmpty(topicPost.getImages())) {
                // Clearing first drops the placeholder added in initViews and stops images from
                // being added twice when this runs again after a like.
                mLLImagesViews.removeAllViews();
                // The bottom margin is 5 dp in pixels: a density of 3.0 gives 15 px.
                int margin = (int) (mDevice.getDensity() * 5);
                for (String imgUrl : topicPost.getImages()) {
                    ImageView imgView = new ImageView(this);
                    // Each image is a square as wide as the screen, e.g. 1080 by 1080 px, and
                    // FIT_XY stretches the bitmap to fill it whatever its own aspect ratio.
                    LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(mDevice.getWidth(), mDevice.getWidth());
                    lps.setMargins(0, 0, 0, margin);
                    imgView.setLayoutParams(lps);
                    // The tag keeps the URL as given, while the request uses the rewritten URL
                    // from buildBigImageUrl.
                    imgView.setTag(imgUrl);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setPadding(0, 0, 0, 0);
                    imgView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    String tempImgPath = buildBigImageUrl(imgUrl, mDevice.getWidth());
                    EvlaRiaApplication.mImageLoader.displayImage(tempImgPath, imgView, EvlaRiaApplication.mImageDefaultOptions,
                            new XQImageLoadingListener(this) {
                                @Override
                                protected void onCompleteImp(Boolean isSuccessed, String imageUri, View view, Bitmap loadedImage) {
                                    super.onCompleteImp(isSuccessed, imageUri, view, loadedImage);
                                    // Once loading finishes, the URI that was loaded and the view
                                    // are passed to ImageManager to set the view's background.
                                    ImageManager.setQiNiuUrlLoadedBackground(TopicItemDetailActivity.this, imageUri,
                                            ((ImageView) view));
                                }

                            });

                    mLLImagesViews.addView(imgView);
                }
            }
            // The tag and listener are attached only when at least one like exists; with zero
            // likes the label keeps whatever it had before.
            if (topicPost.getLikeNum() > 0) {
                mTVLikesNum.setTag(topicPost);
                mTVLikesNum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    private String buildBigImageUrl(String originalUrl, int width) {
        if (EvlaRiaUtil.isQiniuUrl(originalUrl)) {
            // 七牛的 path
            if (originalUrl.lastIndexOf("?") != -1) {
                // String.replace matches literal text here, not a regular expression, so "$" needs
                // no escaping; a matching URL without "?" is returned unchanged.
                originalUrl = originalUrl.replace("$w$@", String.valueOf(width)).replace("@w", "w");
            }

        } else {
            // 截掉最后一个下划线及其之后的部分
            int idx = originalUrl.lastIndexOf("_");
            // A URL with no underscore is returned as given.
            if (idx != -1) {
                originalUrl = originalUrl.substring(0, idx);
            }
        }
        return originalUrl;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_item_detail);
    }

    /**
     * Most widgets share this activity's onClick; the like button has its own listener. A right
     * swipe shares the post, a left swipe closes the screen, and retry reloads the detail with the
     * id saved in init.
     */
    @Override
    protected void initListeners() {
        mIVUserImage.setOnClickListener(this);
        mTVSender.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnReport.setOnClickListener(this);
        mBtnLike.setOnClickListener(mLikeListener);
        mBtnComment.setOnClickListener(this);
        mBtnSendComment.setOnClickListener(this);
        mLLMoreCommentView.setOnClickListener(this);
        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                share();
            }
        });

        setOnLeftListener(new OnLeftSwipeListener() {

            @Override
            public void onLeft() {
                finish();
            }
        });
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                // Retry uses mTopicPostId rather than the intent, so it works after init has
                // already parsed the id.
                getTopicItemDetail(mTopicPostId);
            }
        });
    }

    /**
     * Does nothing until the post has loaded. The title given at launch is used as both title and
     * description and may be null when none was passed; the link and image come from the loaded
     * post.
     */
    final void share() {
        if (mTopicPost != null) {
            ShareMessage message = new ShareMessage();
            message.setTitle(this.mTitle);
            message.setDescription(this.mTitle);
            message.setTargetUrl(mTopicPost.getPostUrl());
            message.setImgUrl(mTopicPost.getImgPath());
            message.setShareType(EShareType.WEB);
            message.setShareFrom("app:talks_detail");
            IntentManager.goShareActivity(this, message);
        }
    }

    /**
     * Sends the user to login when no one is signed in; otherwise it disables the tapped button,
     * so repeated taps cannot send twice, and calls like or unLike according to the post's current
     * state. The request callbacks enable the button again.
     */
    private View.OnClickListener mLikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EvlaRiaApplication.mUser == null) {
                IntentManager.goLoginActivity(TopicItemDetailActivity.this);
                return;
            }
            // With no post or no topic id it returns before disabling the button, so the button
            // stays usable.
            if (mTopicPost == null || StringUtil.isBlank(mTopicPost.getTopicId())) {
                return;
            }
            Button btn = (Button) v;
            btn.setEnabled(false);
            if (mTopicPost.isLike()) {
                unLike(btn, mTopicPost.getTopicId(), mTopicPost);
            } else {
                like(btn, mTopicPost.getTopicId(), mTopicPost);
            }
        }
    };

    @Override
    protected void initTop() {
        // Falls back to the default title string when the launch title is blank.
        if (StringUtil.isNotBlank(mTitle)) {
            showTitle(mTitle);
        } else {
            showTitle(getString(R.string.topic_detail_list_title));
        }
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.invite_weibo_share_oper);
    }

    @Override
    protected void initViews() {
        // Opening from an "ott" launch counts as reading one message: a stored count of 3 becomes
        // 2 and a delete-message broadcast is sent, while a count of 0 is left alone and nothing
        // is sent.
        if (mOTT && null != EvlaRiaApplication.mUser) {
            String userId = EvlaRiaApplication.mUser.getUserId();
            int i = EvlaRiaApplication.mPreferences.getUnReadMsgNum(userId);
            if (i > 0) {
                EvlaRiaApplication.mPreferences.setUnReadMsgNum(userId, i - 1);
                IntentManager.sendDelMessageBroadcast(this, null);
            }
        }

        mSVContentView = (ScrollView) findViewById(R.id.topic_item_detail_content_sv);
        mBottomView = findViewById(R.id.topic_item_detail_content_id);

        mIVUserImage = (RoundImageView) findViewById(R.id.topic_item_detail_top_owner_iv);
        mIVUserTalnet = (ImageView) findViewById(R.id.topic_item_detail_top_owner_talnet_iv);
        mTVSender = (TextView) findViewById(R.id.topic_item_detail_top_sender_tv);
        mTVSendTime = (TextView) findViewById(R.id.topic_item_detail_top_sender_time_tv);

        mTVDesc = (TextView) findViewById(R.id.topic_item_detail_desc);
        mTVLikesNum = (TextView) findViewById(R.id.topic_item_detail_likes_num_tv);
        mTVComments = (TextView) findViewById(R.id.topic_item_detail_comments_num_tv);
        mBtnShare = (Button) findViewById(R.id.topic_item_detail_share_tv);

        mEtComment = (EditText) findViewById(R.id.topic_item_detail_comment_content_et_id);
        mBtnReport = (ImageButton) findViewById(R.id.topic_item_detail_top_more_btn);
        mBtnLike = (Button) findViewById(R.id.topic_item_detail_like_btn);
        mBtnComment = (Button) findViewById(R.id.topic_item_detail_comment_btn);
        mBtnSendComment = (Button) findViewById(R.id.topic_item_detail_comment_send_btn_id);
        mNSListView = (NoScrollListView) findViewById(R.id.topic_item_detail_comments_list);
        // The adapter is created before any request starts, because both request callbacks and
        // sendComment add comments to it.
        mTopicPostCommentsAdapter = new TopicPostCommentAdapter(this);
        mNSListView.setAdapter(mTopicPostCommentsAdapter);

        mLLImagesViews = (LinearLayout) findViewById(R.id.topic_item_detail_images_parent);

        mLLMoreCommentView = (LinearLayout) findViewById(R.id.topic_item_detail_comment_more_ll);

        // dynamic add imageview
        int margin = (int) (mDevice.getDensity() * 5);
        // The placeholder is a screen-width square, so the image area has its full height before
        // the post loads; initializeData removes it when the post has images.
        ImageView imgView = new ImageView(this);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(mDevice.getWidth(), mDevice.getWidth());
        lps.setMargins(0, 0, 0, margin);
        imgView.setLayoutParams(lps);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setPadding(0, 0, 0, 0);

        mLLImagesViews.addView(imgView);

        // Listeners are attached only after every findViewById above, because they are set on
        // those fields; the detail request then starts last.
        initListeners();
        initDatas();

    }

    /**
     * Avatar and name open the author's profile, the report button opens the report screen for the
     * post id in its tag, the more-comments row and the comment button open the full comment
     * screen, and the send button requires login before sendComment. Any other id goes to the base
     * class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_item_detail_top_owner_iv:
            case R.id.topic_item_detail_top_sender_tv:
                if (mTopicPost != null && StringUtil.isNotBlank(mTopicPost.getUserId())) {
                    IntentManager.goUserShowActivity(this, mTopicPost.getUserId(), 1);
                }
                break;
            case R.id.topic_item_detail_top_more_btn:
                if (v.getTag() != null) {
                    IntentManager.goTopicPostReportActivity(this, (String) v.getTag());
                }
                break;
            case R.id.topic_item_detail_comment_more_ll:
            case R.id.topic_item_detail_comment_btn:
                // The comment screen needs both the topic id and the post id, so the tap is
                // ignored until a post with both has loaded.
                if (mTopicPost != null && StringUtil.isNotBlank(mTopicPost.getTopicId()) && StringUtil.isNotBlank(mTopicPost.getPostId())) {
                    IntentManager.goTopicPostCommentActivity(this, mTopicPost.getTopicId(), mTopicPost.getPostId());
                }
                break;
            case R.id.topic_item_detail_comment_send_btn_id:
                if (null == EvlaRiaApplication.mUser) {
                    IntentManager.goLoginActivity(this);
                } else {
                    sendComment();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Sends a like for the post as the current user, who must be signed in because the user id is
     * read directly. On a true result it marks the post liked, adds one to its count (7 becomes 8)
     * and renders it again. The button is enabled again whatever the outcome.
     */
    final void like(final Button btn, String topicId, final TopicPost topicPost) {
        if (!StringUtil.isBlank(topicId) && topicPost != null) {
            TopicPostLikeReq req = new TopicPostLikeReq();
            req.setPostId(topicPost.getPostId());
            req.setUserId(EvlaRiaApplication.mUser.getUserId());
            req.setTopicId(topicId);
            EvlaRiaApplication.mEvlaRiaFuture.topicPostLike(req, new EvlaRiaFutureListener(this) {

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    Boolean isOk = (Boolean) result.getAttach();
                    if (isOk) {
                        btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
                        int loveNum = topicPost.getLikeNum() + 1;
                        topicPost.setLike(true);
                        topicPost.setLikeNum(loveNum);
                        // The post object is updated in place and stored back, so later taps see
                        // the new state and pick unLike.
                        mTopicPost = topicPost;
                        initializeData(mTopicPost);
                    }
                    btn.setEnabled(true);
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    btn.setEnabled(true);
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    btn.setEnabled(true);
                }

            });
        }
    }

    /**
     * Mirror of like: on a true result it marks the post not liked, lowers its count by one (8
     * becomes 7) and renders it again. The local onFinish helper enables the button again on every
     * outcome.
     */
    final void unLike(final Button btn, String topicId, final TopicPost topicPost) {
        if (!StringUtil.isBlank(topicId) && topicPost != null) {
            TopicPostDelLikeReq req = new TopicPostDelLikeReq();
            req.setPostId(topicPost.getPostId());
            req.setUserId(EvlaRiaApplication.mUser.getUserId());
            req.setTopicId(topicId);
            EvlaRiaApplication.mEvlaRiaFuture.topicPostDelLike(req, new EvlaRiaFutureListener(this) {

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    Boolean isOk = (Boolean) result.getAttach();
                    if (isOk) {
                        btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_like_icon, 0, 0, 0);
                        int loveNum = topicPost.getLikeNum() - 1;
                        topicPost.setLike(false);
                        topicPost.setLikeNum(loveNum);
                        mTopicPost = topicPost;
                        initializeData(mTopicPost);
                    }
                    onFinish();
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    onFinish();
                }

                void onFinish() {
                    btn.setEnabled(true);
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    onFinish();
                }

            });
        }
    }

    private void registerReplyTopicPostReceiver() {
        registerAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
    }

    /**
     * Posts the typed text as a comment on the loaded post, or as a reply when mTowordComment is
     * set, copying only the non-blank reply fields. The input and send button stay disabled while
     * the request runs. A non-blank id in the result adds a local copy of the comment and bumps
     * the count, and every outcome then clears the text and the reply target and restores the
     * hint. The caller must make sure a user is signed in.
     */
    private void sendComment() {
        if (mTopicPost != null) {
            String userId = EvlaRiaApplication.mUser.getUserId();
            // Only empty text is refused; text made only of spaces passes this check and is sent.
            if (mEtComment.getText().length() == 0) {
                EvlaRiaUtil.toast(TopicItemDetailActivity.this, getString(R.string.topic_post_comment_content_need));
                return;
            }
            final String content = mEtComment.getText().toString();
            AddTopicPostCommentReq req = new AddTopicPostCommentReq();
            req.setUserId(userId);
            req.setPostId(mTopicPost.getPostId());
            req.setTopicId(mTopicPost.getTopicId());
            req.setContent(content);
            if (mTowordComment != null) {
                if (StringUtil.isNotBlank(mTowordComment.getCommentId())) {
                    req.setCommentedId(mTowordComment.getCommentId());
                }
                if (StringUtil.isNotBlank(mTowordComment.getUserId())) {
                    req.setCommentedUserId(mTowordComment.getUserId());
                }
                if (StringUtil.isNotBlank(mTowordComment.getNickName())) {
                    req.setCommentedUserNick(mTowordComment.getNickName());
                }
            }
            mEtComment.setEnabled(false);
            mBtnSendComment.setEnabled(false);
            // Cancelling first keeps a single add-comment request alive at a time.
            cancelAddTopicPostCommentFuture();
            mAddTopicPostCommentFuture = EvlaRiaApplication.mEvlaRiaFuture.addTopicPostComment(req,
                    new EvlaRiaFutureListener(this) {

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            cancelAddTopicPostCommentFuture();
                            // The handler answers the new comment's id, as for the comment list;
                            // a blank id adds nothing.
                            String commentId = (String) result.getAttach();
                            if (commentId != null) {
                                if (StringUtil.isNotBlank(commentId)) {
                                    // An empty adapter means the more-comments row may be hidden,
                                    // so the first new comment shows it again.
                                    if (mTopicPostCommentsAdapter.getCount() == 0) {
                                        mLLMoreCommentView.setVisibility(View.VISIBLE);
                                    }
                                    TopicPostComment comment = new TopicPostComment();
                                    comment.setCommentId(commentId);
                                    comment.setUserId(EvlaRiaApplication.mUser.getUserId());

                                    comment.setContent(content);
                                    // The time is the device clock, not a server value.
                                    comment.setTime(new Date(System.currentTimeMillis()).getTime());
                                    float ratio = 0;
                                    int ww = 0;
                                    int wh = 0;
                                    // The avatar size keeps the ratio of DeviceUtil's image width
                                    // to height across the screen width: if those were 400 and 300
                                    // and the screen 1080 px wide, wh would be 810.
                                    ratio = (float) DeviceUtil.getImageWidth(TopicItemDetailActivity.this) / (float) DeviceUtil.getImageHeight(TopicItemDetailActivity.this);

                                    ww = DeviceUtil.getDevice(TopicItemDetailActivity.this).getWidth();
                                    wh = (int) (ww / ratio);

                                    String avaPaht = ImageManager.getInstance(TopicItemDetailActivity.this).getQinniuIvwPathR(EvlaRiaApplication.mUser.getAvaPath(),
                                            ww, wh, ImageManager.IVW_1, true);
                                    comment.setAvaPath(avaPaht);
                                    comment.setNickName(EvlaRiaApplication.mUser.getNickName());
                                    // The new comment is appended at the end, so the view then
                                    // scrolls to the bottom of the list to show it.
                                    mTopicPostCommentsAdapter.add(comment);
                                    mTopicPostCommentsAdapter.notifyDataSetChanged();
                                    scroll2Bottom();

                                    // The count is raised only locally; it is not read back from
                                    // the server.
                                    mTopicPost.setCommentNum(mTopicPost.getCommentNum() + 1);
                                    String commentsFormatTip = getString(R.string.topic_item_detail_comments_tip, mTopicPost.getCommentNum());
                                    mTVComments.setText(commentsFormatTip);
                                }
                            }
                            // Reached for a null or blank id as well, so the typed text is cleared
                            // even when no comment was added.
                            mEtComment.setEnabled(true);
                            mBtnSendComment.setEnabled(true);
                            mEtComment.setText("");
                            mTowordComment = null;
                            mEtComment.setHint(R.string.topic_item_detail_comment_content_hint);

                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            cancelAddTopicPostCommentFuture();
                            mEtComment.setEnabled(true);
                            mBtnSendComment.setEnabled(true);
                            mEtComment.setText("");
                            mTowordComment = null;
                            mEtComment.setHint(R.string.topic_item_detail_comment_content_hint);
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            cancelAddTopicPostCommentFuture();
                            mEtComment.setEnabled(true);
                            mBtnSendComment.setEnabled(true);
                            mEtComment.setText("");
                            mTowordComment = null;
                            mEtComment.setHint(R.string.topic_item_detail_comment_content_hint);
                        }

                    });

        }

    }

    /**
     * Cancels the three stored requests and clears the adapter; the like and unlike requests are
     * not kept in fields and are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelGetTopicItemDetailFuture();
        cancelGetTopicItemComments();
        cancelAddTopicPostCommentFuture();

        if (mTopicPostCommentsAdapter != null) {
            mTopicPostCommentsAdapter.clear();
        }
    }

    /**
     * The reply broadcast carries the target comment as the serializable "data" extra. A comment
     * with a nickname changes the hint to the reply form; a blank nickname still sets the reply
     * target but leaves the hint as it was.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION".equals(intent.getAction())) {
                mTowordComment = (TopicPostComment) intent.getSerializableExtra("data");
                if (mTowordComment != null && StringUtil.isNotBlank(mTowordComment.getNickName())) {
                    mEtComment.setHint(getString(R.string.replay_comment_at, mTowordComment.getNickName()));
                }
            }
        }
    }

    /**
     * Posted to the handler so it runs after the new list row is laid out. The offset is the image
     * area height minus the scroll view height plus the list height, floored at 0: images 1080,
     * list 600 and a scroll view of 1500 give 180.
     */
    final void scroll2Bottom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int off = mLLImagesViews.getMeasuredHeight() - mSVContentView.getHeight() + mNSListView.getMeasuredHeight();
                if (off < 0) {
                    off = 0;
                }
                mSVContentView.scrollTo(0, off);
            }
        });
    }
}
