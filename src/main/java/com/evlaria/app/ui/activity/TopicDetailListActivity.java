/*
 * Shows one topic: a header with its title, follower count, description and owner avatar, followed
 * by a paged pull-to-refresh list of the topic's posts. The topic id comes from a viewed URI's id
 * parameter or from intent extras. initViews wires the views and listeners, then loads data first
 * from a page cache and then from the server through getTopicDetailList, which fills the adapter
 * and advances mPageNum. Follow toggling, topic sharing and a publish flow (pick a picture,
 * publish, then a slide-in panel for sharing the new post) run through onClick and
 * onActivityResult. The list view's tag holds a Boolean that tells the request callbacks whether
 * content is already on screen, so a list request shows the loading overlay only while nothing is
 * displayed.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostResp;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.TopicDetail;
import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.data.bean.req.GetTopicDetailListReq;
import com.evlaria.app.data.bean.req.TopicFollowReq;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TopicDetailListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.LotteryDialog;
import com.evlaria.app.utils.ShareUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * 话题详情列表界面
 * ClassName:TopicDetailListActivity
 */
public class TopicDetailListActivity extends BaseTopActivity {

    /**
     * Posts requested per page; this is the size sent with every GetTopicDetailListReq.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Request code for the picture picker started from the bottom button; a picked image leads on
     * to the publish screen.
     */
    private static final int REQUEST_SEND_MEDIA_COMMENT_CODE = 512;

    /**
     * Request code for the publish screen; a RESULT_OK carrying a PostResp reloads page 1 and
     * slides in the share panel for the new post.
     */
    private static final int REQUEST_PUBLISH_WORD_CODE = 513;
    /**
     * Results under this code are handled in onActivityResult by reading an index extra and
     * logging the matching adapter item.
     */
    public static final int REQUEST_COMMENT_CODE = 514;
    public static final int REQUEST_POST_REPORT = 515;

    /**
     * The header view mTopView is added to this list, and the list's tag stores the Boolean
     * "content already shown" flag that the request callbacks read.
     */
    PullToRefreshListView mXlTopicDeatiList;//listView容器
    TopicDetailListAdapter mTopicDetailListAdapter;//适配器
    TopicDetail mTopicDetail; // 话题详细信息
    /**
     * Panel that offers to share a newly published post; it is shown by animation after publishing
     * and hidden again by its share or close controls.
     */
    View mTopShareView;
    private Button mButton;
    private LinearLayout mLinearLayout;
    private View mTopView;//显示定在list头部的话题查看视图
    /**
     * Copy of the header toolbar laid over the list; the scroll listener makes it visible once the
     * real toolbar reaches the title bar.
     */
    View mTopFloatingView;
    private String mTopicId;//话题id

    /**
     * 即将移除的分享的数据及其内容
     */
    private String mNewTopicPostContent = "话题帖子";
    /**
     * Response for the post just published; while it is null the share panel buttons only dismiss
     * the panel.
     */
    private PostResp mNewTopicPost;
    private TextView mTvAttention;
    private TextView mTvSender;
    private TextView mTvDescription;

    /**
     * Follow button inside the list header; initHeaderValue sets its text, color and background
     * from hasFollow.
     */
    Button mBtnFollow;
    /**
     * 话题发起者头像
     */
    ImageView mIvOwner;
    private TextView mTvFloatingAttention;
    private TextView mTvFloatingSender;
    Button mBtnFloatingFollow;
    ImageView mIvFloatingOwner;

    /**
     * 加载数据的页数
     */
    int mPageNum = 1;
    /**
     * 话题标题
     */
    String mTopicTitle = "话题详情";
    /**
     * 默认是未关注的
     */
    boolean mIsFollow = false;
    /**
     * 用于标示，此页面是否启动自推送入口进入
     */
    boolean mOTT = false;
    /**
     * 分享到微信
     */
    private LinearLayout mLLTopShareWeixin;
    private LinearLayout mLLTopShareWeixinFriend;
    /**
     * Pending list request; getTopicDetailList will not start another one while the manager still
     * finds this future's id.
     */
    private AgnettyFuture mGetTopicDetailListFuture = null;
    /**
     * 关注的请求
     */
    private AgnettyFuture mTopicFollowFuture = null;

    /**
     * Resolves mTopicId. For ACTION_VIEW intents it comes from the uri's id query parameter;
     * otherwise it comes from the id and ott extras. An empty id finishes the activity, and
     * getTopicDetailList also refuses to run without one.
     */
    @Override
    protected void init() {
        super.init();
        /**
         * 网页点击进入处理
         */
        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            final Uri uri = this.getIntent().getData();
            if (uri != null) {
                this.mTopicId = uri.getQueryParameter("id");
            }
        }
        /**
         * 推送入口进入处理
         */
        else if (getIntent() != null) {
            this.mTopicId = this.getIntent().getStringExtra("id");
            this.mOTT = this.getIntent().getBooleanExtra("ott", false);
        }
        if (StringUtil.isEmpty(this.mTopicId)) {
            // 话题id缺失，关闭页面
            finish();
        }
    }

    @Override
    protected void initDatas() {
        // Delegates to getTopicDetailData, which handles both the cached and the uncached first
        // load.
        getTopicDetailData();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_detail_list);
    }

    /**
     * 监听事件
     */
    @Override
    protected void initListeners() {
        // Both the inline and the floating follow buttons go through onClick to follow().
        this.mBtnFollow.setOnClickListener(this);
        this.mBtnFloatingFollow.setOnClickListener(this);


        // The three share panel controls are dispatched by onClick as well.
        this.mTopShareView.findViewById(R.id.topic_post_share_close_ll).setOnClickListener(this);
        this.mLLTopShareWeixin.setOnClickListener(this);
        this.mLLTopShareWeixinFriend.setOnClickListener(this);

        // The bottom tool button opens the picture picker, which is the first step of publishing
        // into this topic.
        this.mButton.setOnClickListener(this);

        this.setOnLeftListener(new OnLeftListener() {
            @Override
            public void onLeft() {
                finish();
            }
        });

        this.setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                share();
            }
        });

        // Retry reruns the whole first load, including the cache lookup, with mPageNum reset to 1.
        this.setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                getTopicDetailData();

            }
        });

        this.mIvOwner.setOnClickListener(this);
        this.mIvFloatingOwner.setOnClickListener(this);
        this.mTvSender.setOnClickListener(this);

        this.mTvFloatingSender.setOnClickListener(this);

        this.mTvFloatingAttention.setOnClickListener(this);

        // The floating toolbar is toggled on every scroll callback by comparing the header
        // toolbar's window position with the menu bar height.
        this.mXlTopicDeatiList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /**
                 * 获取到listview的头部
                 */
                View topView = mTopView.findViewById(R.id.topic_detail_list_header_tools_ll);
                /**
                 * 获取listview头部工具栏的位置，用于判断运动的相关
                 */
                int[] location = new int[2];
                // location[1] receives the toolbar's y coordinate in window coordinates.
                topView.getLocationInWindow(location);

                /**
                 * 如果底部跟标题栏底部在一起了，就显示固定栏，否则就恢复正常
                 */

                if ((location[1] - DeviceUtil.getDevice(TopicDetailListActivity.this).getMenuBarHeight()) == 0) {
                    // The test is exact equality. With a menu bar height of 120 px, only a toolbar
                    // top of exactly 120 shows the floating copy; any other value, above or below,
                    // hides it.
                    mTopFloatingView.setVisibility(View.VISIBLE);


                } else {
                    mTopFloatingView.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Refresh handler for Mode.BOTH. Pulling down restarts at page 1; pulling up asks for the page
     * held in mPageNum, which the previous successful load already advanced.
     */
    private OnRefreshListener2<ListView> mListViewListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The current time, formatted with date and time abbreviated, becomes the last-updated
            // label of the loading layout.
            String label = DateUtils.formatDateTime(TopicDetailListActivity.this.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Resetting before the request makes onComplete take the page-one branch.
            TopicDetailListActivity.this.mPageNum = 1;
            TopicDetailListActivity.this.getTopicDetailList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(TopicDetailListActivity.this.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // There is no reset here, so after page 1 returned posts mPageNum is 2 and this pull
            // fetches page 2.
            TopicDetailListActivity.this.getTopicDetailList();
        }
    };

    @Override
    protected void initTop() {
        // The title string from resources replaces the default; a non-blank server title overrides
        // it later in onComplete.
        this.mTopicTitle = getString(R.string.topic_detail_list_title);
        showTitle(this.mTopicTitle);
        showLeft(R.drawable.common_back_arrow);
        showRightDrawable(R.drawable.common_share_ic);
    }

    /**
     * Sets up every view, then calls initListHeaderView, initTopShareView, initListeners and
     * initDatas in that order. Each step reads fields that the earlier ones assign, so moving
     * initListeners or initDatas earlier would reach null views.
     */
    @Override
    protected void initViews() {
        /**
         * 因为存在，就是从消息中来的，所以可能还有未读的消息，设置之
         */
        if (this.mOTT && EvlaRiaApplication.mUser != null) {
            // When the screen was opened from a push, one unread message is consumed for the
            // current user and a broadcast announces the change. For example, a stored count of 3
            // becomes 2, while a count of 0 is left alone.
            String userId = EvlaRiaApplication.mUser.getUserId();
            int number = EvlaRiaApplication.mPreferences.getUnReadMsgNum(userId);
            if (number > 0) {
                EvlaRiaApplication.mPreferences.setUnReadMsgNum(userId, number - 1);
                IntentManager.sendDelMessageBroadcast(this, null);
            }
        }
        /**
         * 获取顶部查看视图的头部，用于显示在list的头部
         */
        this.mTopView = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_list_header, null);
        this.mTopShareView = findViewById(R.id.topic_detail_list_top_share);
        this.mTopFloatingView = findViewById(R.id.topic_detail_list_top_floating);
        this.mLinearLayout = (LinearLayout) findViewById(R.id.tools_all);
        this.mLinearLayout.setVisibility(View.VISIBLE);
        this.mButton = (Button) findViewById(R.id.bottom_tools_button);

        this.mXlTopicDeatiList = (PullToRefreshListView) findViewById(R.id.topic_detail_list_id);
        // The header is added before setAdapter, which ListView requires on Android versions
        // before 4.4 for a header to be shown.
        this.mXlTopicDeatiList.getRefreshableView().addHeaderView(this.mTopView);
        this.mXlTopicDeatiList.setMode(Mode.BOTH);
        // The adapter receives the topic id and the current title; later titles reach it through
        // setTopicTitle.
        this.mTopicDetailListAdapter = new TopicDetailListAdapter(this, this.mTopicId, mTopicTitle);
        this.mXlTopicDeatiList.setAdapter(this.mTopicDetailListAdapter);
        this.mXlTopicDeatiList.setOnRefreshListener(this.mListViewListener);
        initListHeaderView();
        initTopShareView();
        initListeners();
        initDatas();
    }

    /**
     * Looks up the header widgets inside the inflated mTopView and their floating counterparts
     * inside mTopFloatingView, so both views must already be assigned when this runs.
     */
    private void initListHeaderView() {
        this.mTvAttention = (TextView) this.mTopView.findViewById(R.id.topic_detail_list_header_attention_tv);
        this.mTvSender = (TextView) this.mTopView.findViewById(R.id.topic_detail_list_header_sender_tv);
        this.mTvDescription = (TextView) this.mTopView.findViewById(R.id.topic_detail_list_header_description_btn);
        this.mBtnFollow = (Button) this.mTopView.findViewById(R.id.topic_detail_list_header_attention_btn);
        this.mIvOwner = (ImageView) this.mTopView.findViewById(R.id.topic_detail_list_header_owner_iv);
        // Divider that is made visible once any posts are displayed.
        this.mTopSplitView = this.mTopView.findViewById(R.id.topic_detail_split4list);


        this.mTvFloatingAttention = (TextView) this.mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_attention_tv);
        this.mTvFloatingSender = (TextView) this.mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_sender_tv);
        this.mBtnFloatingFollow = (Button) this.mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_follow_btn);
        this.mIvFloatingOwner = (ImageView) this.mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_owner_iv);
    }

    View mTopSplitView;


    private void initTopShareView() {
        this.mLLTopShareWeixin = (LinearLayout) this.mTopShareView.findViewById(R.id.topic_post_share_weixin_ll);
        this.mLLTopShareWeixinFriend = (LinearLayout) this.mTopShareView.findViewById(R.id.topic_post_share_wxfriend_ll);
    }

    /**
     * 获取话题详情数据
     */
    private void getTopicDetailData() {
        // The cache key joins the API constant, the topic id and the page. For topic 42 on the
        // first load (mPageNum 1), the constant is followed by /42/1.
        String key = EvlaRiaCst$REQUEST_API.GET_TOPIC_DETAIL_LIST + "/" + this.mTopicId + "/" + this.mPageNum;
        this.mTopicDetail = EvlaRiaApplication.mCacheFactory.getTopicDetailListCache().get(key, TopicDetail.class);
        // On a cache hit the header and posts are rendered at once and the list is marked as
        // showing content, so the network refresh that follows runs without the loading overlay.
        if (this.mTopicDetail != null) {
            initHeaderValue();
            if (StringUtil.isNotBlank(mTopicDetail.getTitle())) {
                this.mTopicDetailListAdapter.setTopicTitle(mTopicDetail.getTitle());
            }
            List<TopicPost> posts = this.mTopicDetail.getPosts();
            this.mTopicDetailListAdapter.update(posts);
            this.mXlTopicDeatiList.setTag(true);
            if (ListUtil.isNotEmpty(posts) && posts.size() > 0) {
                this.mTopSplitView.setVisibility(View.VISIBLE);
            }
            // Page 1 is fetched from the server after a hit as well as after a miss.
            this.mPageNum = 1;
            getTopicDetailList();
        } else {
            // On a cache miss the false tag makes onStart show the loading overlay and onFinish
            // hide it.
            this.mXlTopicDeatiList.setTag(false);
            this.mPageNum = 1;
            getTopicDetailList();
        }
    }

    /**
     * Copies mTopicDetail into both the header and the floating header, and does nothing while it
     * is null. It runs again after every successful load and after each follow toggle, so all
     * follow-dependent styling has to be derived here from hasFollow.
     */
    final void initHeaderValue() {
        if (this.mTopicDetail != null) {

            // The sender text views show the topic title, not a user name.
            this.mTvSender.setText(this.mTopicTitle);
            this.mTvFloatingSender.setText(mTopicTitle);
            this.mIsFollow = this.mTopicDetail.isHasFollow();
            {
                // The follower count is formatted into the resource string; for example, 15
                // followers fill its placeholder with 15.
                this.mTvAttention.setText(String.format(getString(R.string.topic_detail_list_follow), this.mTopicDetail.getFollowNum()));
                this.mTvFloatingAttention.setText(String.format(getString(R.string.topic_detail_list_follow), this.mTopicDetail.getFollowNum()));
            }
            // A blank description leaves the previous text in place.
            if (!StringUtil.isBlank(this.mTopicDetail.getDesc())) {
                this.mTvDescription.setText(this.mTopicDetail.getDesc());
            }
            // The avatar loads asynchronously and is rounded in the completion callback, which
            // writes only into mIvOwner; the floating avatar is not set here.
            EvlaRiaApplication.mImageLoader.displayImage(this.mTopicDetail.getImgPath(), this.mIvOwner, EvlaRiaApplication.mImageDefaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                    EvlaRiaUtil.doRoundBitmap(TopicDetailListActivity.this, loadedImage, mIvOwner);
                }
            });
            // When not followed, the button shows the follow label in the yellow style and the
            // floating follow button is visible. When followed, it shows the cancel label in gray
            // and the floating button is hidden.
            if (!mTopicDetail.isHasFollow()) {
                this.mBtnFollow.setText(R.string.common_follow);
                this.mBtnFollow.setTextColor(getResources().getColor(R.color.topic_detail_list_yellow_dark));
                this.mBtnFollow.setBackgroundResource(R.drawable.topic_follow_btn_bg);

                /**
                 * 布局类似于ListView的头部浮现的动作
                 */

                this.mBtnFloatingFollow.setVisibility(View.VISIBLE);
            } else {
                this.mBtnFollow.setText(R.string.common_cancel_follow);
                this.mBtnFollow.setTextColor(getResources().getColor(R.color.common_light_gray));
                this.mBtnFollow.setBackgroundResource(R.drawable.topic_post_comment_et_bg);

                /**
                 * 布局类似于ListView的头部浮现的动作
                 */

                this.mBtnFloatingFollow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 从服务器获取请求话题详情列表数据
     */
    final void getTopicDetailList() {
        // Requests page mPageNum of the topic's posts. It returns early for a blank topic id, or
        // when the previous future is still registered with the manager, so overlapping pulls do
        // not start a second request.
        if (StringUtil.isBlank(this.mTopicId)) {
            return;
        }
        if (this.mGetTopicDetailListFuture != null && EvlaRiaApplication.mAgnettyManager.getFutureByID(mGetTopicDetailListFuture.getFutureID()) != null) {
            return;
        }
        GetTopicDetailListReq req = new GetTopicDetailListReq();
        req.setTopicId(this.mTopicId);
        req.setPage(this.mPageNum);
        req.setSize(PAGE_SIZE);
        // Total is always sent as 0.
        req.setTotal(0);
        this.mGetTopicDetailListFuture = EvlaRiaApplication.mEvlaRiaFuture.getTopicDetailList(0, req, new EvlaRiaFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The tag is cast to Boolean, so getTopicDetailData must have set it before any
                // request starts.
                if (!(Boolean) TopicDetailListActivity.this.mXlTopicDeatiList.getTag()) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // onFinish runs before the null check, so the refresh indicator stops even when
                // the result carries no TopicDetail.
                onFinish(true);
                TopicDetail obj = (TopicDetail) result.getAttach();
                if (obj != null) {
                    // A non-blank server title replaces mTopicTitle and is passed to the adapter;
                    // initHeaderValue then shows it in the header.
                    if (StringUtil.isNotBlank(obj.getTitle())) {
                        TopicDetailListActivity.this.mTopicTitle = obj.getTitle();
                        TopicDetailListActivity.this.mTopicDetailListAdapter.setTopicTitle(TopicDetailListActivity.this.mTopicTitle);
                    }
                    TopicDetailListActivity.this.mIsFollow = obj.isHasFollow();
                    TopicDetailListActivity.this.mXlTopicDeatiList.setTag(true);
                    TopicDetailListActivity.this.mTopicDetail = obj;
                    TopicDetailListActivity.this.initHeaderValue();
                    List<TopicPost> posts = TopicDetailListActivity.this.mTopicDetail.getPosts();
                    // Page 1 results go to adapter.add and later pages go to adapter.update.
                    if (TopicDetailListActivity.this.mPageNum == 1) {
                        TopicDetailListActivity.this.mTopicDetailListAdapter.add(posts);
                    } else {
                        TopicDetailListActivity.this.mTopicDetailListAdapter.update(posts);
                    }
                    // mPageNum advances only when posts came back. For example, if page 3 returns
                    // an empty list, mPageNum stays at 3 and the next pull-up asks for page 3
                    // again.
                    if (ListUtil.isNotEmpty(posts) && posts.size() > 0) {
                        if (TopicDetailListActivity.this.mTopSplitView.getVisibility() == View.GONE) {
                            TopicDetailListActivity.this.mTopSplitView.setVisibility(View.VISIBLE);
                        }
                        mPageNum++;
                    }
                }
            }

            @Override
            public void onException(final AgnettyResult result) {
                super.onException(result);
                // Codes 200, 700 to 799, 4001 and 999 produce no toast here. Every other code, and
                // any exception that is not an AgnettyException, shows a failure toast.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ex = (AgnettyException) result.getException();
                    if (ex.getCode() == 200 || (ex.getCode() >= 700 && ex.getCode() <= 799)
                            || ex.getCode() == 4001 || ex.getCode() == 999) {
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.topic_detail_list_get_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.topic_detail_list_get_failure);
                }
                // Retry is offered only when the adapter has no items; when posts are already
                // listed, a failure just ends the refresh.
                onFinish(TopicDetailListActivity.this.mTopicDetailListAdapter.getCount() > 0);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // This follows the same rule as onException: with no network and an empty list,
                // the retry view is shown.
                onFinish(TopicDetailListActivity.this.mTopicDetailListAdapter.getCount() > 0);
            }

            // Hides the overlay only if it was shown, stops the pull-to-refresh animation, and
            // shows retry when isSuccess is false.
            private void onFinish(boolean isSuccess) {
                if (!(Boolean) TopicDetailListActivity.this.mXlTopicDeatiList.getTag()) {
                    TopicDetailListActivity.this.hideLoading();
                }
                TopicDetailListActivity.this.mXlTopicDeatiList.onRefreshComplete();
                if (!isSuccess) {
                    TopicDetailListActivity.this.showRetry();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches results by request code; unknown codes go to the base class.
        switch (requestCode) {
            case REQUEST_SEND_MEDIA_COMMENT_CODE: {
                /**
                 * 选图完成，进入图文发布界面
                 */
                if (resultCode == RESULT_OK && data != null) {
                    String imgUrl = data.getStringExtra("imgurl");
                    if (StringUtil.isNotBlank(imgUrl)) {
                        // A non-blank image url from the picker starts the publish screen, whose
                        // result returns under REQUEST_PUBLISH_WORD_CODE.
                        IntentManager.goPublishPicWordActivity(this, this.mTopicId, imgUrl, REQUEST_PUBLISH_WORD_CODE);
                    }
                }
                break;
            }
            case REQUEST_PUBLISH_WORD_CODE: {
                /**
                 * 说图成功返回的，需要出发该方法
                 */
                if (resultCode == RESULT_OK) {
                    // Both fields are cleared first, so a result without data leaves nothing to
                    // share.
                    this.mNewTopicPost = null;
                    this.mNewTopicPostContent = null;
                    if (data != null) {
                        mNewTopicPost = (PostResp) data.getSerializableExtra("data");
                        mNewTopicPostContent = data.getStringExtra("content");
                    }
                    if (this.mNewTopicPost != null) {
                        // A blank content falls back to a resource string, so the share buttons
                        // still have a description.
                        if (StringUtil.isBlank(this.mNewTopicPostContent)) {
                            this.mNewTopicPostContent = getString(R.string.topic_share_wx_post_no_like);
                        }
                        LogUtil.d("------> 收到新创建的帖子 [" + this.mNewTopicPostContent + "]");
                        hiddenTop();


                        // The list reloads from page 1 so that the new post can appear.
                        mPageNum = 1;
                        getTopicDetailList();
                        /**
                         * 这里可以找到父组件的大小以及分享布局的大小，可以设置上下的对应的距离
                         */
                        int moveTo = mTopView.getHeight() - mTopShareView.getHeight() - (int) (8 * DeviceUtil.getDevice(this).getDensity());
                        // The offset is the header height minus the share panel height minus 8 dp.
                        // For example, a 600 px header, a 200 px panel and density 2.0 give 600 −
                        // 200 − 16 = 384 px.
                        this.mXlTopicDeatiList.scrollBy(0, moveTo);
                        // Slide-in animation: the panel becomes visible when it starts, and the
                        // refresh indicator is stopped when it ends.
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.common_push_down_in_anim);
                        animation.setDuration(500);
                        animation.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mXlTopicDeatiList.onRefreshComplete();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                mTopShareView.setVisibility(View.VISIBLE);
                            }
                        });
                        mTopShareView.startAnimation(animation);
                        // A lottery dialog opens only when the new post carries an activity with
                        // both a description and a url.
                        if (mNewTopicPost.getActivity() != null && StringUtil.isNotBlank(mNewTopicPost.getActivity().getDesc()) && StringUtil.isNotBlank(mNewTopicPost.getActivity().getUrl())) {
                            new LotteryDialog(this, mNewTopicPost.getActivity()).show();
                        }
                    }
                }
                break;
            }
            case REQUEST_COMMENT_CODE: {
                if (resultCode == RESULT_OK && data != null) {
                    // The index defaults to -1, which skips the lookup.
                    int postIndex = data.getIntExtra("index", -1);
                    if (postIndex > -1) {
                        LogUtil.d("------> REQUEST_COMMENT_CODE:" + postIndex);
                        TopicPost post = this.mTopicDetailListAdapter.getItem(postIndex);
                        if (post != null) {
                            LogUtil.d("------> " + post.getPostId());
                            LogUtil.d("------> " + post.getCommentNum());
                        }
                    }
                }
                break;
            }
            case REQUEST_POST_REPORT: {
                if (resultCode == RESULT_OK && data != null) {
                    String postId = data.getStringExtra("id");
                    if (StringUtil.isNotBlank(postId)) {
                    }
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * 分享当前的话题，这里只是活动屏幕的上面的分享
     */
    final void share() {
        // Shares the topic itself as a web page with its title, description, url and image; until
        // mTopicDetail has loaded this does nothing.
        if (this.mTopicDetail != null) {
            ShareMessage msg = new ShareMessage();
            msg.setTitle(this.mTopicDetail.getTitle());
            msg.setDescription(this.mTopicDetail.getDesc());
            msg.setTargetUrl(this.mTopicDetail.getTopicUrl());
            msg.setImgUrl(this.mTopicDetail.getImgPath());
            msg.setShareType(EShareType.WEB);
            msg.setShareFrom("app:talks_detail");
            IntentManager.goShareActivity(this, msg);
        }
    }

    /**
     * 关注这个话题
     */
    private void follow() {
        if (this.mTopicDetail != null) {
            // Logged-out users are sent to login instead of a request being sent.
            if (EvlaRiaApplication.mUser == null) {
                IntentManager.goLoginActivity(this);
            } else {
                // A still-pending follow request is cancelled, so only the newest toggle reports
                // back.
                if (this.mTopicFollowFuture != null) {
                    this.mTopicFollowFuture.cancel();
                    this.mTopicFollowFuture = null;
                }
                TopicFollowReq req = new TopicFollowReq();
                req.setTopicId(this.mTopicId);
                // Type is 1 when the topic is currently followed and 0 when it is not.
                req.setType(this.mTopicDetail.isHasFollow() ? 1 : 0);
                req.setUserId(EvlaRiaApplication.mUser.getUserId());
                this.mTopicFollowFuture = EvlaRiaApplication.mEvlaRiaFuture.topicFollow(req, new EvlaRiaFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        showLoading();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();

                        // On success the local state flips and the count moves with it: for
                        // example, 15 followers and not followed becomes followed with 16. The
                        // header is then restyled from the new state.
                        TopicDetailListActivity.this.mTopicDetail.setHasFollow(!TopicDetailListActivity.this.mTopicDetail.isHasFollow());
                        if (TopicDetailListActivity.this.mTopicDetail.isHasFollow()) {
                            TopicDetailListActivity.this.mTopicDetail.setFollowNum(TopicDetailListActivity.this.mTopicDetail.getFollowNum() + 1);
                        } else {
                            TopicDetailListActivity.this.mTopicDetail.setFollowNum(TopicDetailListActivity.this.mTopicDetail.getFollowNum() - 1);
                        }
                        initHeaderValue();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, a screen opened from a push also opens the home
        // activity.
        super.onBackPressed();
        if (this.mOTT) {
            IntentManager.goHomeActivity(TopicDetailListActivity.this);
        }
    }

    /**
     * Builds a share message from the topic title, the post content, the post url and its first
     * image, hands it to ShareUtil, and hides the share panel. postResp needs a non-empty image
     * list because its first entry is read.
     */
    private void share2Wx(boolean flag, String ExtTag, String content, PostResp postResp) {
        ShareMessage msg = new ShareMessage();
        msg.setTitle(ExtTag);
        msg.setDescription(content);
        msg.setTargetUrl(postResp.getPostUrl());
        msg.setImgUrl(postResp.getImageList().get(0));
        ShareUtil.share2Wx(this, msg);
        mTopShareView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered with this activity as click listener; ids not listed fall
        // back to the base class.
        switch (v.getId()) {
            case R.id.bottom_tools_button:
                // Opens the picture picker under request code 512; the publish flow continues in
                // onActivityResult.
                IntentManager.goPictureIndexActivity(this, 1, 1, 1, REQUEST_SEND_MEDIA_COMMENT_CODE);
                break;
            // 话题发起者头像
            case R.id.topic_detail_list_header_owner_iv:
            // Both avatars open the topic owner's profile, but only once the owner id is known.
            case R.id.topic_detail_list_header_floating_owner_iv:
                // 进入个人Show
                if (this.mTopicDetail != null && StringUtil.isNotBlank(this.mTopicDetail.getUserId())) {
                    IntentManager.goUserShowActivity(this, this.mTopicDetail.getUserId(), 1);
                }
                break;
            case R.id.topic_detail_list_header_attention_btn:
            case R.id.topic_detail_list_header_floating_follow_btn:
                follow();
                break;
            case R.id.topic_post_share_weixin_ll:
                // The new post is shared only when both the post and its content are present; the
                // panel is dismissed either way.
                if (mNewTopicPost != null && StringUtil.isNotBlank(mNewTopicPostContent)) {
                    share2Wx(false, mTopicTitle, mNewTopicPostContent, this.mNewTopicPost);
                }
                // Slide-out animation: when it starts, the panel is hidden, the list is scrolled
                // to the top and showTop is called; when it ends, the refresh indicator is
                // stopped.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.common_push_up_out_anim);
                if (animation != null) {
                    animation.setDuration(500);
                    animation.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mXlTopicDeatiList.onRefreshComplete();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            mTopShareView.setVisibility(View.INVISIBLE);
                            mXlTopicDeatiList.scrollTo(0, 0);
                            showTop();
                        }
                    });
                    mTopShareView.startAnimation(animation);
                } else {
                    // If no animation is loaded, the same steps run immediately.
                    this.mXlTopicDeatiList.onRefreshComplete();
                    this.mTopShareView.setVisibility(View.INVISIBLE);
                    this.mXlTopicDeatiList.scrollTo(0, 0);
                    showTop();
                }
                break;
            case R.id.topic_post_share_wxfriend_ll:
                // Same flow as the first share button, except that the flag passed is true.
                if (this.mNewTopicPost != null && StringUtil.isNotBlank(this.mNewTopicPostContent)) {
                    share2Wx(true, mTopicTitle, mNewTopicPostContent, this.mNewTopicPost);
                }
                Animation animation_w = AnimationUtils.loadAnimation(this, R.anim.common_push_up_out_anim);
                if (animation_w != null) {
                    animation_w.setDuration(500);
                    animation_w.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mXlTopicDeatiList.onRefreshComplete();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            mTopShareView.setVisibility(View.INVISIBLE);
                            mXlTopicDeatiList.scrollTo(0, 0);
                            showTop();
                        }
                    });
                    mTopShareView.startAnimation(animation_w);
                } else {
                    this.mXlTopicDeatiList.onRefreshComplete();
                    this.mTopShareView.setVisibility(View.INVISIBLE);
                    this.mXlTopicDeatiList.scrollTo(0, 0);
                    showTop();
                }
                break;
            case R.id.topic_post_share_close_ll:
                // Closing discards the pending post so nothing is left to share, then animates the
                // panel out in the same way.
                this.mNewTopicPostContent = null;
                this.mNewTopicPost = null;
                Animation animation_c = AnimationUtils.loadAnimation(this, R.anim.common_push_up_out_anim);
                animation_c.setDuration(500);
                animation_c.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mXlTopicDeatiList.onRefreshComplete();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        TopicDetailListActivity.this.mTopShareView.setVisibility(View.INVISIBLE);
                        mXlTopicDeatiList.scrollTo(0, 0);
                        showTop();
                    }
                });
                mTopShareView.startAnimation(animation_c);
                break;
            default:
                // Any other id is left to the base class handler.
                super.onClick(v);
                break;
        }
    }

}
