/*
 * Shows one topic's header (title, follower count, image, follow button) above a paged list of its
 * posts, and lets the user follow the topic, share it, and reply with a picture post. `init` takes
 * the topic id from a view URI's `id` query parameter or from intent extras, and the screen closes
 * when the id is empty. `initViews` builds the header and list and then loads data: a cached
 * detail for the current page is shown at once, and otherwise a network request fetches page 1.
 * The list's tag holds a Boolean saying whether data is already on screen, which decides whether
 * the loading indicator appears. A picture reply goes through the picker, then the publish screen,
 * and on return reloads page 1 and slides in a share panel for the new post.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.PostResp;
import com.torbeno.android.evlaria.data.bean.base.TopicDetail;
import com.torbeno.android.evlaria.data.bean.base.TopicPost;
import com.torbeno.android.evlaria.data.bean.req.GetTopicDetailListReq;
import com.torbeno.android.evlaria.data.bean.req.TopicFollowReq;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.TopicDetailListAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.LotteryDialog;
import com.torbeno.android.evlaria.ui.widget.xlistview.PLA_AbsListView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ShareUtils;
import com.evlaria.app.R;

import java.io.File;
import java.util.List;

public class TopicDetailListActivity extends BaseTopActivity {
	/**
	 * Request code under which `onActivityResult` reads an `index` extra and only logs the
	 * matching adapter item.
	 */
	public static final int REQUEST_COMMENT_CODE = 514;
	/**
	 * Request code under which `onActivityResult` reads an `id` extra from a successful result.
	 */
	public static final int REQUEST_POST_REPORT = 515;
	private static final String TMP_PICTURE_NAME = "comment_image.jpg";
	/**
	 * Result of the picture picker opened by the bottom tools button; a chosen path leads on to
	 * the publish screen under `REQUEST_PUBLISH_WORD_CODE`.
	 */
	private static final int REQUEST_SEND_MEDIA_COMMENT_CODE = 512;
	private static final int REQUEST_PUBLISH_WORD_CODE = 513;
	/**
	 * Number of posts asked for per page request.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Set in `init`; an empty value makes the screen finish, and every request and cache key uses
	 * it.
	 */
	private String mTopicId;
	/**
	 * Replaced in `initTop` by a string resource, and later by the server's title whenever a
	 * response carries a non-blank one.
	 */
	private String mTopicTitle = "话题详情";
	/**
	 * Next page to request, starting at 1. It is reset to 1 on pull-to-refresh, after publishing
	 * and when there is no cache. It only advances when a response brings posts, so after page 1
	 * returns 20 posts it becomes 2 and load-more asks for page 2.
	 */
	private int mPageNum = 1;
	private LinearLayout mLinearLayout;
	private Button mButton;
	private XListView mXlTopicDeatiList;
	private TopicDetailListAdapter mTopicDetailListAdapter;
	/**
	 * Handle of the last list request; its id is looked up in the future manager so a new request
	 * is skipped while the old one is still registered.
	 */
	private AgnettyFuture mGetTopicDetailListFuture = null;
	/**
	 * Handle of the last follow request; it is cancelled before a new one starts.
	 */
	private AgnettyFuture mTopicFollowFuture = null;
	private View mTopView;
	private View mTopFloatingView;
	private TextView mTvAttention;
	private TextView mTvSender;
	private TextView mTvFloatingSender;
	private TextView mTvFloatingAttention;
	private TextView mTvDescription;
	private Button mBtnFollow;
	private Button mBtnFloatingFollow;
	private ImageView mIvOwner;
	private ImageView mIvFloatingOwner;
	private View mTopShareView;
	private LinearLayout mLLTopShareWeixin;
	private LinearLayout mLLTopShareWeixinFriend;
	/**
	 * New post returned by the publish screen; both share buttons act only while this and
	 * `mNewTopicPostContent` are set, and the close button clears both.
	 */
	private PostResp mNewTopicPost;
	private String mNewTopicPostContent = "话题帖子";
	/**
	 * Latest detail, from the cache or the network; null until one arrives, and following,
	 * sharing, avatar taps and header filling all do nothing before then.
	 */
	private TopicDetail mTopicDetail;
	/**
	 * From the `ott` extra. When true, leaving by back or the top-left button also opens the home
	 * screen, and `initViews` takes one off the unread message count.
	 */
	private boolean mOTT = false;
	private boolean mIsFollow = false;
	private Message mMsg;
	private View mBottomSendCommentView;
	private View mTopSplitView;
	
	/**
	 * Pull-to-refresh starts again at page 1, which `onComplete` passes to the adapter's `add`;
	 * load-more asks for the current `mPageNum`, which goes through `update`.
	 */
	private XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			mPageNum = 1;
			getTopicDetailList();
		}

		@Override
		public void onLoadMore() {
			getTopicDetailList();
		}
	};
	
	/**
	 * Installed by both `showHeaderFloatView` and `hiddenHeaderFloatView`. Every event is also
	 * passed on to the list's own scroll handling.
	 */
	private PLA_AbsListView.OnScrollListener mScrollListener = new PLA_AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			mXlTopicDeatiList.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The floating bar is toggled only while the loaded topic is not followed; once it is
			// followed, this block is skipped and the bar stays as `hiddenHeaderFloatView` left
			// it.
			if (mTopicDetail != null && !mTopicDetail.isHasFollow()) {
				if(mTopView != null) {
					int[] location = new int[2];
					int[] pLocation = new int[2];
					mTopView.getLocationOnScreen(location);
					int height = mIvOwner.getHeight();
					mXlTopicDeatiList.getLocationOnScreen(pLocation);
					
					// The bar shows once the bottom of the header's owner image passes above the
					// list's top edge. Example: header at screen y 200, image 80 high, list top at
					// 300 gives 280 - 300 = -20, so the bar becomes visible; at header y 250 the
					// value is 30 and the bar is gone.
					if( (location[1] + height) - pLocation[1] < 0 ) {
						if (mTopFloatingView.getVisibility() != View.VISIBLE) {
							mTopFloatingView.setVisibility(View.VISIBLE);
						}
					} else {
						if (mTopFloatingView.getVisibility() != View.GONE) {
							mTopFloatingView.setVisibility(View.GONE);
						}
					}
				}
			}
			mXlTopicDeatiList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void init() {
		super.init();
		// A deep link carries only the topic id; the `ott` flag and `message` extra are read only
		// from a normal launch intent.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				mTopicId = uri.getQueryParameter("id");
			}
		} else {
			if (getIntent() != null) {
				mTopicId = getIntent().getStringExtra("id");
				mOTT = getIntent().getBooleanExtra("ott", false);
				mMsg = (Message)getIntent().getSerializableExtra("message");
			}
		}
		// `finish()` does not return early from `init`, so later setup still runs with an empty
		// id, and `getTopicDetailList` then skips the request.
		if (StringUtil.isEmpty(mTopicId)) {
			finish();
		}
	}

	@Override
	protected void initTop() {
		mTopicTitle = getString(R.string.topic_detail_list_title);
		showTitle(mTopicTitle);
		showLeft(R.drawable.common_back_arrow);
		// The right title button starts the topic share through `share()`.
		showRight(R.string.invite_weibo_share_oper);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_detail_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_tools_button: // 回复主题
			// The picked image comes back under `REQUEST_SEND_MEDIA_COMMENT_CODE`.
			IntentManager.goPictureIndexActivity(this, 1, 1, 1,
					REQUEST_SEND_MEDIA_COMMENT_CODE);
			break;
		case R.id.topic_detail_list_header_owner_iv: // 用户头像点击
		case R.id.topic_detail_list_header_floating_owner_iv: // 悬浮头像点击
			// Both avatars open the owner's profile only after details have loaded with a
			// non-blank user id. The sender and attention text views are also registered here but
			// reach the default branch.
			if (mTopicDetail != null && StringUtil.isNotBlank(mTopicDetail.getUserId())) {
				IntentManager.goNormalUserActivity(this, mTopicDetail.getUserId());
			}
			break;
			
		case R.id.topic_detail_list_header_attention_btn: // 头部关注按钮
		case R.id.topic_detail_list_header_floating_follow_btn: // 头部悬浮关注按钮
			follow();
			break;
			
		case R.id.topic_post_share_weixin_ll: { // 微信
			// Sharing needs both the post and its text; the panel is closed afterwards either way.
			if (mNewTopicPost != null && StringUtil.isNotBlank(mNewTopicPostContent)) {
				share2Wx(false, mTopicTitle, mNewTopicPostContent, mNewTopicPost);
			}
			// The slide-out animation hides the panel, scrolls the list back to the top and
			// restores the title bar hidden by `hiddenTop()` when publishing; it stops the refresh
			// state at the end.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.common_push_up_out_anim);
			if (anim != null) {
				anim.setDuration(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						mTopShareView.setVisibility(View.INVISIBLE);
						mXlTopicDeatiList.scrollTo(0, 0);
						showTop();
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						mXlTopicDeatiList.stopRefresh();
					}
				});
				mTopShareView.startAnimation(anim);
			} else {
				mXlTopicDeatiList.stopRefresh();
				mTopShareView.setVisibility(View.INVISIBLE);
				mXlTopicDeatiList.scrollTo(0, 0);// 滑到顶部
				showTop();
			}
		}
			break;
			
		case R.id.topic_post_share_wxfriend_ll: { // 朋友圈
			if (mNewTopicPost != null && StringUtil.isNotBlank(mNewTopicPostContent)) {
				share2Wx(true, mTopicTitle, mNewTopicPostContent, mNewTopicPost);
			}
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.common_push_up_out_anim);
			if (anim != null) {
				anim.setDuration(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						mTopShareView.setVisibility(View.INVISIBLE);
						mXlTopicDeatiList.scrollTo(0, 0);// 滑到顶部
						showTop();
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						mXlTopicDeatiList.stopRefresh();
					}
				});
				mTopShareView.startAnimation(anim);
			} else {
				mXlTopicDeatiList.stopRefresh();
				mTopShareView.setVisibility(View.INVISIBLE);
				mXlTopicDeatiList.scrollTo(0, 0);// 滑到顶部
				showTop();
			}
		}
			break;
			
		case R.id.topic_post_share_close_ll: { // 取消
			// Clearing the pending post means later presses on the share buttons share nothing.
			mNewTopicPostContent = null;
			mNewTopicPost = null;
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.common_push_up_out_anim);
			anim.setDuration(500);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					mTopShareView.setVisibility(View.INVISIBLE);
					mXlTopicDeatiList.scrollTo(0, 0);// 滑到顶部
					showTop();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					mXlTopicDeatiList.stopRefresh();
				}
			});
			mTopShareView.startAnimation(anim);
		}
			break;
	
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SEND_MEDIA_COMMENT_CODE: { // 发送图片媒体评论
			if (resultCode == RESULT_OK && data != null) {
				// The picker returns the image path in `imgurl`; a blank path ends the flow here.
				final String path = data.getStringExtra("imgurl");
				if (StringUtil.isNotBlank(path)) {
					// The loaded topic's id is sent to the publish screen, or the screen's own
					// topic id while details are not loaded.
					IntentManager.goPublishPicWordActivity(this,
							mTopicDetail != null ? mTopicDetail.getTopicId() : mTopicId, path, REQUEST_PUBLISH_WORD_CODE);
				}
			}
		}
			break;
			
		case REQUEST_PUBLISH_WORD_CODE: { // 发布图片文字
			if (resultCode == RESULT_OK) {
				// Cleared first so a result without data leaves nothing to share.
				mNewTopicPost = null;
				mNewTopicPostContent = null;
				if (data != null) {
					mNewTopicPost = (PostResp) data.getSerializableExtra("data");
					mNewTopicPostContent = data.getStringExtra("content");
				}
				if (mNewTopicPost != null) {
					if (StringUtil.isBlank(mNewTopicPostContent)) {
						// A post without text is shared with a default sentence from resources.
						mNewTopicPostContent = getString(R.string.topic_share_wx_post_no_like);
					}
					LogUtil.d("------> 收到新创建的帖子 [" + mNewTopicPostContent + "]");
					
					// The title bar is hidden while the share panel is up; closing the panel calls
					// `showTop()` again.
					hiddenTop();
					mPageNum = 1;
					// Reloading from page 1 brings the new post into the list.
					getTopicDetailList();
					/**
					 * 滚动让出固定的分享控件
					 */
					int th = mTopView.getHeight();
					// Example: header 600 px high, share panel 150 px, density 2 gives an offset
					// of 16 and a scroll of 600 - 150 - 16 = 434 px.
					int sth = mTopShareView.getHeight();
					int offset = (int) (8 * DeviceUtil.getDevice(this).getDensity());
					int scl = th - sth - offset;
					mXlTopicDeatiList.scrollBy(0, scl);
					
					Animation anim = AnimationUtils.loadAnimation(this,
							R.anim.common_push_down_in_anim);
					anim.setDuration(500);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							mTopShareView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
						}
					});
					mTopShareView.startAnimation(anim);
					
					// The lottery dialog appears only when the post's activity has both a
					// description and a URL.
					if (mNewTopicPost.getActivity() != null
							&& StringUtil.isNotBlank(mNewTopicPost.getActivity().getDesc()) 
							&& StringUtil.isNotBlank(mNewTopicPost.getActivity().getUrl())) {
						LotteryDialog lDialog = new LotteryDialog(this, mNewTopicPost.getActivity());
						lDialog.show();
					}
				}
			}
		}
			break;
			
		case REQUEST_COMMENT_CODE: { // 回复评论
			if (resultCode == RESULT_OK && data != null) {
				// -1 is the default when the extra is missing, so a result without an index is
				// ignored.
				int pos = data.getIntExtra("index", -1);
				if (pos > -1) {
					LogUtil.d("------> REQUEST_COMMENT_CODE:" + pos);
					TopicPost tp = (TopicPost) mTopicDetailListAdapter.getItem(pos);
					if (tp != null) {
						LogUtil.d("------> " + tp.getPostId());
						LogUtil.d("------> " + tp.getCommentNum());
					}
				}
			}
		}
			break;
			
		case REQUEST_POST_REPORT: { // 举报
			if (resultCode == RESULT_OK && data != null) {
				String pid = data.getStringExtra("id");
				if(StringUtil.isNotBlank(pid)){
				}
			}
		}
			break;
			
		default:
			// Request codes not handled here go to the base activity.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void initViews() {
		// A message-launched screen counts as one message read. With 3 unread, the count becomes 2
		// and the home page is told to refresh; at 0, nothing changes.
		if (mOTT && AustriaApplication.mUser != null) {
			String userId = AustriaApplication.mUser.getUserId();
			int num = AustriaApplication.mPreferences.getUnReadMsgNum(userId);
			if(num > 0) {
				AustriaApplication.mPreferences.setUnReadMsgNum(userId, num - 1);
				//通知主页刷新未读消息
				IntentManager.sendDelMessageBroadcast(this, null);
			}
		}
		
		// The header is inflated without a parent and added to the list. The floating bar and
		// share panel belong to the activity layout, so they stay fixed while the list scrolls.
		mTopView = LayoutInflater.from(this).inflate( R.layout.layout_topic_detail_list_header, null);
		mTopShareView = findViewById(R.id.topic_detail_list_top_share);
		mTopFloatingView = findViewById(R.id.topic_detail_list_top_floating);
		
		mLinearLayout = (LinearLayout) findViewById(R.id.tools_all);
		mLinearLayout.setVisibility(View.VISIBLE);
		mButton = (Button) findViewById(R.id.bottom_tools_button);
		mXlTopicDeatiList = (XListView) findViewById(R.id.topic_detail_list_id);
		mXlTopicDeatiList.addHeaderView(mTopView);
		mXlTopicDeatiList.setPullLoadEnable(true);
		mXlTopicDeatiList.setPullRefreshEnable(true);
		
		mTopicDetailListAdapter = new TopicDetailListAdapter(this, mTopicId, mTopicTitle);
		mXlTopicDeatiList.setAdapter(mTopicDetailListAdapter);
		mXlTopicDeatiList.setXListViewListener(mListViewListener);

		// Order matters: the header and share views must be looked up before `initListeners`
		// attaches to them, and `initDatas` comes last because it fills those views and the
		// adapter.
		initListHeaderView();
		initTopShareView();
		initListeners();
		initDatas();
	}

	@Override
	protected void initDatas() {
		getTopicDetailData();
	}

	@Override
	protected void initListeners() {
		mBtnFollow.setOnClickListener(this);
		mBtnFloatingFollow.setOnClickListener(this);
		mTopShareView.findViewById(R.id.topic_post_share_close_ll).setOnClickListener(this);
		mLLTopShareWeixin.setOnClickListener(this);
		mLLTopShareWeixinFriend.setOnClickListener(this);
		mButton.setOnClickListener(this);
		// The top-left button also returns to the home screen when the screen was opened with
		// `ott`.
		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				if (mOTT) {
					IntentManager.goHomeActivity(TopicDetailListActivity.this);
				}
				finish();
			}
		});
		setOnRightListener(new OnRightListener() {
			@Override
			public void onRight() {
				share();
			}
		});
		// Retry repeats the list request for the current page; `onFinish` shows it only when a
		// request fails with an empty list.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				getTopicDetailList();
			}
		});
		mIvOwner.setOnClickListener(this);
		mIvFloatingOwner.setOnClickListener(this);
		mTvSender.setOnClickListener(this);
		mTvFloatingSender.setOnClickListener(this);
		mTvFloatingAttention.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// The base back handling runs first, then the home screen opens for an `ott` launch.
		super.onBackPressed();
		if (mOTT) {
			IntentManager.goHomeActivity(this);
		}
	}
	
	/**
	 * Each header view has a floating twin; `initHeaderValue` writes the same values into both
	 * sets.
	 */
	private void initListHeaderView() {
		mTvAttention = (TextView) mTopView.findViewById(R.id.topic_detail_list_header_attention_tv);
		mTvSender = (TextView) mTopView.findViewById(R.id.topic_detail_list_header_sender_tv);
		mTvDescription = (TextView) mTopView.findViewById(R.id.topic_detail_list_header_description_btn);
		mBtnFollow = (Button) mTopView.findViewById(R.id.topic_detail_list_header_attention_btn);
		mIvOwner = (ImageView) mTopView.findViewById(R.id.topic_detail_list_header_owner_iv);
		mTopSplitView = mTopView.findViewById(R.id.topic_detail_split4list);
		
		//悬浮部分
		mTvFloatingAttention = (TextView) mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_attention_tv);
		mTvFloatingSender = (TextView) mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_sender_tv);
		mBtnFloatingFollow = (Button) mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_follow_btn);
		mIvFloatingOwner = (ImageView) mTopFloatingView.findViewById(R.id.topic_detail_list_header_floating_owner_iv);
	}

	private void initTopShareView() {
		mLLTopShareWeixin = (LinearLayout) mTopShareView.findViewById(R.id.topic_post_share_weixin_ll);
		mLLTopShareWeixinFriend = (LinearLayout) mTopShareView.findViewById(R.id.topic_post_share_wxfriend_ll);
	}

	/**
	 * Does nothing until details are loaded.
	 */
	private void share() {
		if (mTopicDetail != null) {
			// The HTML string resource, filled with title and URL, is turned into plain text and
			// cut to its first 137 characters; a 150-character text keeps characters 0 to 136. The
			// description becomes the WeChat text, and stays null when blank.
			String weiboContent = Html.fromHtml( getString(R.string.topic_share_sina_weibo_topic_content, mTopicDetail.getTitle(), mTopicDetail.getTopicUrl() ) ).toString();
			LogUtil.d("------> 微博分享:" + weiboContent);
			if (weiboContent.length() > 137) {
				weiboContent = weiboContent.substring(0, 137);
			}
			String wxContent = null;
			if (StringUtil.isNotBlank(mTopicDetail.getDesc())) {
				wxContent = mTopicDetail.getDesc();
			}
			String title = mTopicDetail.getTitle();
			String url = mTopicDetail.getTopicUrl();
			String imgUrl = mTopicDetail.getImgPath();
			IntentManager.goShareActivity(this,
					getString(R.string.topic_share_title_tip), title,
					weiboContent, wxContent, null, imgUrl, url, null);
		}
	}

	/**
	 * `flag` is true from the friend-circle button and false from the WeChat button. The share
	 * image is the post's first image, so the post must carry at least one. The panel is hidden
	 * right after.
	 */
	private void share2Wx(boolean flag, String title, String content, PostResp topicPost) {
		String transactionId = ShareUtils.share2Wx(this, flag, title, content,
				topicPost.getPostUrl(), topicPost.getImageList().get(0));
		if (StringUtil.isNotBlank(transactionId)) {
			// do nothing
		}
		mTopShareView.setVisibility(View.INVISIBLE);
	}

	private void getTopicDetailList() {
		// A blank topic id sends nothing.
		if (!StringUtil.isBlank(mTopicId)) {
			if (mGetTopicDetailListFuture == null) {
				// 可以查询
			} else {
				// While the manager still holds the previous request's id, the call returns, so a
				// refresh or load-more during a request is dropped.
				AgnettyFuture future = AustriaApplication.mAgnettyManager
						.getFutureByID(mGetTopicDetailListFuture.getFutureID());
				if (future != null) {
					// 正在运行不能查询
					return;
				}
			}
			GetTopicDetailListReq req = new GetTopicDetailListReq();
			req.setTopicId(mTopicId);
			req.setPage(mPageNum);
			req.setSize(PAGE_SIZE);
			req.setTotal(0);
			mGetTopicDetailListFuture = AustriaApplication.mAustriaFuture
					.getTopicDetailList(0, req, new AustriaFutureListener(this) {
						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
							// False means nothing was on screen before this request, so the
							// loading indicator is shown. `getTopicDetailData` sets this tag on
							// both of its paths before the first request, so the cast always finds
							// a value.
							Boolean tag = (Boolean) mXlTopicDeatiList.getTag();
							if (!tag) {//非缓存数据
								showLoading();
							}
						}
						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							// Called first with success, so the list's refresh and load-more
							// states end even when the result has no detail.
							onFinish(true);
							TopicDetail td = (TopicDetail) result.getAttach();
							if (td != null) {
								if(StringUtil.isNotBlank(td.getTitle())){
									mTopicTitle = td.getTitle();
									mTopicDetailListAdapter.setTopicTitle(mTopicTitle);
								}
								if (!td.isHasFollow()) {
									showHeaderFloatView();
								} else {
									hiddenHeaderFloatView();
								}
								// Network data is now on screen, so later requests skip the
								// loading indicator.
								mXlTopicDeatiList.setTag(true);//网络请求的数据
								mTopicDetail = td;
								initHeaderValue();
								
								List<TopicPost> tps = mTopicDetail.getPosts();
								// A page-1 result scrolls to the top and goes through the
								// adapter's `add`; later pages go through `update`.
								if (mPageNum == 1) {
									mXlTopicDeatiList.smoothScrollToPosition(0);// 滑到顶部
									mTopicDetailListAdapter.add(tps);// 更新适配器
								} else {
									mTopicDetailListAdapter.update(tps);// 更新适配器
								}
								// The page counter advances only when this page brought posts, and
								// the divider under the header is shown then.
								if (ListUtil.isNotEmpty(tps) && tps.size() > 0) {
									if (mTopSplitView.getVisibility() == View.GONE) {
										mTopSplitView.setVisibility(View.VISIBLE);
									}
									mPageNum++;
								}
								
								// Load-more stays on while the server total exceeds the items
								// held. Example: total 45 with 40 loaded keeps it on; 40 of 40
								// turns it off.
								if (td.getTotal() > mTopicDetailListAdapter
										.getCount()) {
									mXlTopicDeatiList.setPullLoadEnable(true);// 还原
								} else {
									mXlTopicDeatiList.setPullLoadEnable(false);
								}
							}
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							// With no network, retry is offered only if the list is empty.
							onFinish(mTopicDetailListAdapter
									.getCount() > 0);
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							// An exception carries the server's message; a blank one falls back to
							// a generic failure text.
							String msg = (String) result.getAttach();
							if (!StringUtil.isBlank(msg)) {
								AustriaUtil.toast(TopicDetailListActivity.this,msg);
							} else {
								AustriaUtil.toast(TopicDetailListActivity.this,getString(R.string.topic_detail_list_get_failure));
							}
							onFinish(mTopicDetailListAdapter
									.getCount() > 0);
						}

						// Hides the indicator only if `onStart` showed it, ends both list states,
						// and shows retry when `success` is false.
						private void onFinish(boolean success) {
							Boolean tag = (Boolean) mXlTopicDeatiList.getTag();
							if (!tag) {//非缓存数据
								hideLoading();
							}
							mXlTopicDeatiList.stopLoadMore();
							mXlTopicDeatiList.stopRefresh();
							if (!success) {
								showRetry();
							}
						}
					});
		}
	}
	
	private void initHeaderValue() {
		if (mTopicDetail != null) {
			// Header and floating bar show the same title and follower count.
			mTvSender.setText(mTopicTitle);
			mTvFloatingSender.setText(mTopicTitle);
			mTvAttention.setText(String.format(getString(R.string.topic_detail_list_follow),mTopicDetail.getFollowNum()));
			mTvFloatingAttention.setText(String.format(getString(R.string.topic_detail_list_follow),mTopicDetail.getFollowNum()));
			if (!StringUtil.isBlank(mTopicDetail.getDesc())) {
				mTvDescription.setText(mTopicDetail.getDesc());
			}
			// The loaded bitmap is set on both owner images. An image with no disk-cache file for
			// its path fades in over 300 ms through a drawable shared by both views; a cached one
			// is set directly.
			AustriaApplication.mImageLoader.displayImage(
					mTopicDetail.getImgPath(),
					mIvOwner, AustriaApplication.mImageDefaultOptions,
					new XQImageLoadingListener(this) {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);

							if (view != null && loadedImage != null) {
								TransitionDrawable td = new TransitionDrawable(
										new Drawable[] {
												new ColorDrawable(
														android.R.color.transparent),
												new BitmapDrawable(
														view.getResources(),
														loadedImage) });
								
								File imgCacheFile = AustriaApplication.mImageLoader
										.getDiskCache().get(mTopicDetail.getImgPath());
								
								if (imgCacheFile == null) {// 网络图片显示渐变动画
									td.startTransition(300);

									mIvOwner.setImageDrawable( td);
									mIvFloatingOwner.setImageDrawable(td);
								} else {// 缓存图片直接显示
									mIvOwner.setImageBitmap(loadedImage);
									mIvFloatingOwner.setImageBitmap(loadedImage);
								}
							}
						}
					});
			
			// Not followed: the button offers to follow and the floating follow button is shown.
			// Followed: the button offers to cancel and the floating follow button is hidden.
			if (!mTopicDetail.isHasFollow()) { // 未关注
				mBtnFollow.setText(R.string.common_follow);
				mBtnFollow.setTextColor(getResources().getColor(R.color.topic_detail_list_yellow_dark));
				mBtnFollow.setBackgroundResource(R.drawable.topic_follow_btn_bg);
				mBtnFloatingFollow.setVisibility(View.VISIBLE);
			} else {
				mBtnFollow.setText(R.string.common_cancel_follow);
				mBtnFollow.setTextColor(getResources().getColor(R.color.common_light_gray));
				mBtnFollow.setBackgroundResource(R.drawable.topic_post_comment_et_bg);
				mBtnFloatingFollow.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Works only with loaded details; without a logged-in user it opens the login screen instead.
	 */
	private void follow() {
		if (mTopicDetail != null) {
			if (AustriaApplication.mUser == null) {
				IntentManager.goLoginActivity(this);
			} else {
				if (mTopicFollowFuture != null) {
					mTopicFollowFuture.cancel();
					mTopicFollowFuture = null;
				}
				TopicFollowReq req = new TopicFollowReq();
				req.setTopicId(mTopicId);
				// Type 1 is sent while the topic is followed and 0 while it is not, matching the
				// flip done on success.
				req.setType(mTopicDetail.isHasFollow() ? 1 : 0);
				req.setUserId(AustriaApplication.mUser.getUserId());
				mTopicFollowFuture = AustriaApplication.mAustriaFuture.topicFollow( req, new AustriaFutureListener(this) {
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								// Both follow buttons stay disabled until `onFinish` enables them
								// after success, network loss or error.
								mBtnFollow.setEnabled(false);
								mBtnFloatingFollow.setEnabled(false);
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								Boolean r = (Boolean) result.getAttach();
								// Only a true result changes state: the follow flag flips and the
								// count moves by one. Following at 10 gives 11 and hides the
								// floating bar; unfollowing at 10 gives 9 and shows it. The header
								// is then redrawn and other screens are told to update.
								if (r != null && r) {
									boolean hasFollow = mTopicDetail.isHasFollow();
									mIsFollow = hasFollow;
									mTopicDetail.setHasFollow(!hasFollow);
									if (!hasFollow) {
										mTopicDetail.setFollowNum(mTopicDetail.getFollowNum() + 1);
										hiddenHeaderFloatView();
									} else {
										mTopicDetail.setFollowNum(mTopicDetail.getFollowNum() - 1);
										showHeaderFloatView();
									}
									initHeaderValue();
				                    IntentManager.sendTopicUpdateBroadcast(TopicDetailListActivity.this);
				                    IntentManager.sendHotTopicUpdateBroadcast(TopicDetailListActivity.this);
								}
								onFinish();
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
							}

							private void onFinish() {
								mBtnFollow.setEnabled(true);
								mBtnFloatingFollow.setEnabled(true);
							}
						});
			}
		}
	}
	
	/**
	 * 获取话题详情缓存数据
	 */
	private void getTopicDetailData() {
		String key = AustriaCst.REQUEST_API.GET_TOPIC_DETAIL_LIST + "/" + mTopicId + "/" + mPageNum;
		mTopicDetail = (TopicDetail)AustriaApplication.mCacheFactory.getTopicDetailListCache().get(key, TopicDetail.class);
		if(mTopicDetail != null){
			if (!mTopicDetail.isHasFollow()) {
				showHeaderFloatView();
			} else {
				hiddenHeaderFloatView();
			}
			initHeaderValue();
			if(StringUtil.isNotBlank(mTopicDetail.getTitle())){
				mTopicDetailListAdapter.setTopicTitle(mTopicDetail.getTitle());
			}
			List<TopicPost> tps = mTopicDetail.getPosts();
			mTopicDetailListAdapter.update(tps);// 更新适配器
			mXlTopicDeatiList.setTag(true);//设置是否存在缓存数据 true:有缓存 false:没有
			mXlTopicDeatiList.manualRefresh();

			if (ListUtil.isNotEmpty(tps) && tps.size() > 0) {
				mTopSplitView.setVisibility(View.VISIBLE);
			}
		}else{
			// No cache: the tag is set to false so the first request shows the loading indicator,
			// and page 1 is fetched.
			mXlTopicDeatiList.setTag(false);
			mPageNum = 1;
			getTopicDetailList();
		}
	}
	
	/**
	 * Shows the floating bar now; the scroll listener then hides or shows it by position while the
	 * topic is not followed.
	 */
	private void showHeaderFloatView() {
		if (mTopFloatingView.getVisibility() != View.VISIBLE) {
			mTopFloatingView.setVisibility(View.VISIBLE);
		}
		mXlTopicDeatiList.setOnScrollListener(mScrollListener);
	}
	
	/**
	 * Hides the floating bar; the scroll listener leaves it hidden because it acts only while the
	 * topic is not followed.
	 */
	private void hiddenHeaderFloatView() {
		if (mTopFloatingView.getVisibility() != View.GONE) {
			mTopFloatingView.setVisibility(View.GONE);
		}
		mXlTopicDeatiList.setOnScrollListener(mScrollListener);
	}
}
