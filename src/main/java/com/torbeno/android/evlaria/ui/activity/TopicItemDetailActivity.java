/*
 * Shows one topic post in detail (author, time, text, images, like and comment counts) with its
 * first page of comments, and lets a signed-in user like or unlike it, comment or reply, report it
 * and share it. The post ID and title come from a VIEW intent's URI query or from intent extras.
 * initDatas requests the post detail, and only when that completes is a page of up to 10 comments
 * requested. mTopicPost holds the loaded post; the user-detail, comment, like, send and share
 * actions do nothing while it is null. A local broadcast puts the comment being replied to into
 * mTowordComment, which the next sent comment uses and then clears; the detail, comments and
 * add-comment requests are each kept in a future field that is cancelled before reissue and in
 * onDestroy.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPost;
import com.torbeno.android.evlaria.data.bean.base.TopicPostComment;
import com.torbeno.android.evlaria.data.bean.base.TopicPostCommentWrapper;
import com.torbeno.android.evlaria.data.bean.req.AddTopicPostCommentReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicItemDetailReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostCommentsReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostDelLikeReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostLikeReq;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.TopicItemDetailCommentAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.NoScrollListView;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.app.R;

public class TopicItemDetailActivity extends BaseTopActivity {

	private View mBottomView;	
	private ScrollView mSVContentView;	
	/**
	 * Set from the "ott" extra. When true, opening the screen marks one unread message as read,
	 * and the back arrow opens the home activity before finishing.
	 */
	private boolean mOTT = false;
	/**
	 * Loading dialog for the detail request. It is created when the request starts and cancelled
	 * and set to null when it ends, so each retry builds a fresh one.
	 */
	WaitingDialog dialog;
	
	private RoundImageView mIVUserImage;	
	private ImageView mIVUserTalnet;
	private TextView mTVSender;
	private TextView mTVSendTime;
	private TextView mTVDesc;
	private LinearLayout mLLImagesViews;	
	private TextView mTVLikesNum;
	private TextView mTVComments;
	private Button mBtnShare;
	private NoScrollListView mNSListView;
	private LinearLayout mLLMoreCommentView;
	private EditText mEtComment;
	private ImageButton mBtnReport;
	private Button mBtnLike;
	private Button mBtnComment;
	private Button mBtnSendComment;	
	
	private TopicItemDetailCommentAdapter mTopicPostCommentsAdapter;

	private BroadcastReceiver mReplyTopicPostReceiver;
	private Handler mHandler = new Handler();
	/**
	 * Comment being replied to, filled by the reply broadcast. Null means the next comment goes to
	 * the post itself. It is reset to null after every add-comment attempt ends, whether it
	 * succeeds or fails.
	 */
	private TopicPostComment mTowordComment;
	private AgnettyFuture mAddTopicPostCommentFuture;	
		
	private AgnettyFuture mGetTopicItemDetailFuture;	
	private AgnettyFuture mGetTopicItemCommentsFuture;
	
	private DeviceUtil.Device mDevice;
	private String mTopicPostId;
	private String mTitle;	
	/**
	 * Post from the latest successful detail load or like change, null before the first load; it
	 * is the only source for later actions.
	 */
	private TopicPost mTopicPost;
	
	@Override
	protected void init() {
		super.init();
		
		//get topicPostId for scheme
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				mTopicPostId = uri.getQueryParameter("id");
				mTitle = uri.getQueryParameter("title");
			} else {
				finish();
			}
		}
		
		// Falls back to the "id" and "title" extras when the URI gave no usable ID. With no ID
		// from either source the activity is finished.
		if (StringUtil.isBlank(mTopicPostId)) {
			if (getIntent() != null) {
				mTopicPostId = getIntent().getStringExtra("id");
				mTitle = getIntent().getStringExtra("title");
			}
			if (StringUtil.isBlank(mTopicPostId)) {
				finish();
			}
		}
		
		// Supplies the width and density that size every post image view.
		mDevice = DeviceUtil.getDevice(this);
		
		mOTT = getIntent().getBooleanExtra("ott", false);
		
		// Unregistered in onDestroy, so reply targets arrive only while this screen exists.
		registerReplyTopicPostReceiver();
		
		//-------------stat event-------------
		EASM.onEvent(this, EStatEvent.STAT_EVENT_ONTOPICITEMDETAIL.getEvtId(), EStatEvent.STAT_EVENT_ONTOPICITEMDETAIL.getEvtName());
	}
	
	@Override
	protected void initTop() {
		// A blank title from the link or extras falls back to the default topic detail title.
		if (StringUtil.isNotBlank(mTitle)) {
			showTitle(mTitle);
		} else {
			showTitle(getString(R.string.topic_detail_list_title));
		}
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.invite_weibo_share_oper);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_item_detail);	
	}
	
	@Override
	protected void initViews() {
		
		// When opened with the ott flag by a signed-in user, one unread message counts as read.
		// The stored count drops only when above zero (3 becomes 2, 0 stays 0), and the
		// delete-message broadcast goes out only when a decrement happened.
		if (mOTT && AustriaApplication.mUser != null) {
			String userId = AustriaApplication.mUser.getUserId();
			int num = AustriaApplication.mPreferences.getUnReadMsgNum(userId);
			if ( num > 0) {
				AustriaApplication.mPreferences.setUnReadMsgNum(userId, num - 1);	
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
		mTopicPostCommentsAdapter = new TopicItemDetailCommentAdapter(this);
		mNSListView.setAdapter(mTopicPostCommentsAdapter);
		
		mLLImagesViews = (LinearLayout) findViewById(R.id.topic_item_detail_images_parent);
		mLLMoreCommentView = (LinearLayout) findViewById(R.id.topic_item_detail_comment_more_ll);
		
		// A square placeholder, device width on each side, with a bottom margin of 5 × density
		// pixels (15 px at density 3.0). It holds space until the detail arrives; initializeData
		// removes it only when the post has images.
		int marginBottom = (int)(5 * mDevice.getDensity());
		ImageView image = new ImageView(this);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDevice.getWidth(), mDevice.getWidth());
		params.setMargins(0, 0, 0, marginBottom);	
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setPadding(0, 0, 0, 0);
		mLLImagesViews.addView(image);
		
		initListeners();
		// Starts the detail request only after every view it later updates has been assigned.
		initDatas();
	}

	@Override
	protected void initListeners() {
		mIVUserImage.setOnClickListener(this);
		mTVSender.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mBtnReport.setOnClickListener(this);
		// The like button has its own listener, which checks login and like state, instead of
		// going through onClick.
		mBtnLike.setOnClickListener(mLikeListener);
		mBtnComment.setOnClickListener(this);
		mBtnSendComment.setOnClickListener(this);
		mLLMoreCommentView.setOnClickListener(this);
		
		setOnRightListener(new OnRightListener() {
			@Override
			public void onRight() {
				share();
			}
		});
		
		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				// With the ott flag, back goes to the home activity first instead of only closing
				// this screen.
				if (mOTT) {
					IntentManager.goHomeActivity(TopicItemDetailActivity.this);
				}
				finish();
			}
		});
		
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry reloads only when a post ID is known; comments reload as a side effect of
				// a successful detail load.
				if (StringUtil.isNotBlank(mTopicPostId)) {
					initDatas();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Only the detail is requested here; getTopicItemComments runs from its completion
		// callback.
		getTopicItemDetail(mTopicPostId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels the detail, comments and add-comment requests that are still stored. Like and
		// unlike requests are not stored, so they are not cancelled here.
		unRegisterReplyTopicPostReceiver();
		cancelGetTopicItemDetailFuture();
		cancelGetTopicItemComments();
		cancelAddTopicPostCommentFuture();
		
		if (mTopicPostCommentsAdapter != null) {
			mTopicPostCommentsAdapter.clear();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.topic_item_detail_comment_send_btn_id:
			// Sending requires a signed-in user; sendComment reads mUser without a null check.
			if (AustriaApplication.mUser == null) {
				IntentManager.goLoginActivity(this);
			} else {
				sendComment();
			}
			break;
		case R.id.topic_item_detail_top_owner_iv:
		// Avatar and sender name both open the author's profile once the post has loaded with a
		// user ID.
		case R.id.topic_item_detail_top_sender_tv://查看用户详情
			if (mTopicPost != null && StringUtil.isNotBlank(mTopicPost.getUserId())) {
				IntentManager.goNormalUserActivity(this, mTopicPost.getUserId());
			}
			break;
		case R.id.topic_item_detail_top_more_btn://举报
			// The tag holds the post ID set by initializeData, so reporting does nothing until the
			// detail has loaded.
			if (v.getTag() != null ) {
				String pid = (String) v.getTag();
				IntentManager.goTopicPostReportActivity(this, pid);
			}
			break;
		case R.id.topic_item_detail_comment_btn:
		// The comment button and the more-comments row both open the full comment screen, which
		// needs both topic and post IDs.
		case R.id.topic_item_detail_comment_more_ll:
			if (mTopicPost != null && StringUtil.isNotBlank(mTopicPost.getTopicId()) && StringUtil.isNotBlank(mTopicPost.getPostId())) {
				IntentManager.goTopicPostCommentActivity(this, mTopicPost.getTopicId(), mTopicPost.getPostId());
			}			
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	private void getTopicItemComments(String topicPostId) {
		if (!StringUtil.isBlank(topicPostId)) {
			// Any earlier comments request is cancelled first, so only the newest result fills the
			// list.
			cancelGetTopicItemComments();
			
			GetTopicPostCommentsReq req = new GetTopicPostCommentsReq();
			req.setPostId(topicPostId);
			// Asks for page 1 with 10 comments; further comments are reached through the
			// more-comments row.
			req.setPage(1);
			req.setSize(10);
			req.setTotal(0);
			
			mGetTopicItemCommentsFuture = AustriaApplication.mAustriaFuture.getTopicPostComments(0, req, new AustriaFutureListener(this) {
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					TopicPostCommentWrapper data = (TopicPostCommentWrapper) result.getAttach();
					if (data != null) {						
						
						// A total above the page size of 10 means there are more comments than
						// were fetched. For example, a total of 12 shows the more row, while a
						// total of 10 hides it.
						if (data.getTotal() > 10) {
							mLLMoreCommentView.setVisibility(View.VISIBLE);
						} else {
							mLLMoreCommentView.setVisibility(View.GONE);
						}
						
						// An empty or null comment list hides the list view instead of showing it
						// empty.
						if (ListUtil.isNotEmpty(data.getComments())) {
							mNSListView.setVisibility(View.VISIBLE);
							mTopicPostCommentsAdapter.update(data.getComments());
						} else {
							mNSListView.setVisibility(View.GONE);
						}	
					}
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);					
				}
			});
		}
	}
	
	private void cancelGetTopicItemComments() {
		if (mGetTopicItemCommentsFuture != null) {
			mGetTopicItemCommentsFuture.cancel();
			mGetTopicItemCommentsFuture = null;
		}
	}
	
	private void getTopicItemDetail(String topicPostId) {
		if (StringUtil.isNotBlank(topicPostId)) {
			// Cancels any detail request still running before issuing the new one.
			cancelGetTopicItemDetailFuture();
			
			GetTopicItemDetailReq req = new GetTopicItemDetailReq();
			req.setPostId(topicPostId);
			req.setPage(1);
			req.setSize(20);
			
			mGetTopicItemDetailFuture = AustriaApplication.mAustriaFuture.getTopicItemDetail(req, new AustriaFutureListener(this) {
				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					// The dialog is built only once per request and reused until onFinish clears
					// it.
					if (dialog == null) {
						dialog = new WaitingDialog(TopicItemDetailActivity.this,getString(R.string.common_loading_tip));
					}
					dialog.show();
				}

				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);					
					// onFinish runs first, closing the dialog and hiding retry, before the result
					// decides what is shown.
					onFinish();
					
					TopicPost topicPost = (TopicPost) result.getAttach();
					// A null attachment counts as a failed load and shows retry. Otherwise the
					// post is stored, drawn, and its comments requested by the post ID the server
					// returned.
					if (topicPost != null) {
						mTopicPost = topicPost;
						initializeData(topicPost);
						getTopicItemComments(topicPost.getPostId());
					} else {
						showRetry();
					}
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					onFinish();
					showRetry();
					AustriaUtil.toast(TopicItemDetailActivity.this, getString(R.string.topic_item_detail_get_failure_tip));
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					onFinish();
					showRetry();
				}
				
				// Common end step for every outcome. It closes the dialog, hides retry (the
				// failure paths show it again right after), and drops the stored future, so a
				// later cancel has nothing to act on.
				private void onFinish() {
					if (dialog != null) {
						dialog.cancel();
						dialog = null;
					}
					
					hideRetry();
					cancelGetTopicItemDetailFuture();
				}
			});
		}
	}
	
	private void cancelGetTopicItemDetailFuture() {
		if (mGetTopicItemDetailFuture != null) {
			mGetTopicItemDetailFuture.cancel();
			mGetTopicItemDetailFuture = null;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initializeData(TopicPost value) {
		
		if (value != null) {
			
			// The report click handler reads the post ID from this tag.
			mBtnReport.setTag(value.getPostId());
			
			// User type 1 shows the badge; INVISIBLE rather than GONE keeps the header layout
			// fixed for other users.
			if (value.getUserType() == 1) {
				mIVUserTalnet.setVisibility(View.VISIBLE);
			} else {
				mIVUserTalnet.setVisibility(View.INVISIBLE);
			}			
			if (StringUtil.isNotBlank(value.getAvaPath())) {
				AustriaApplication.mImageLoader.displayImage(value.getAvaPath(), mIVUserImage, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(this));
			}
			if (StringUtil.isNotBlank(value.getNickName())) {
				mTVSender.setText(value.getNickName());
			} else {
				mTVSender.setText("-");
			}
			
			// The post time is formatted by AustriaUtil with the pattern "yy-M-d".
			String time = AustriaUtil.getXQFormatDate(this, value.getTime(), "yy-M-d");
			mTVSendTime.setText(time);
			
			if (StringUtil.isNotBlank(value.getDesc())) {
				// Visibility is changed only when it differs; a blank description removes the view
				// from the layout.
				if (mTVDesc.getVisibility() != View.VISIBLE) {
					mTVDesc.setVisibility(View.VISIBLE);
				}
				mTVDesc.setText(value.getDesc());
			} else {
				if (mTVDesc.getVisibility() != View.GONE) {
					mTVDesc.setVisibility(View.GONE);	//如果toppicdesc为空时，不占用界面空间
				}
			}
			
			// A liked post gets pink icons on both the count and the button; otherwise the two use
			// different dark icons.
			if (value.isLike()) {//已赞
				mTVLikesNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
				mBtnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
			} else {
				mTVLikesNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_like_dark2_icon, 0, 0, 0);
				mBtnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_like_icon, 0, 0, 0);
			}
			
			String s = getString(R.string.topic_detail_list_like);
			mTVLikesNum.setText(String.format(s, value.getLikeNum()));
			
			// The comment count is shown as the argument of the comments tip string.
			s = getString(R.string.topic_item_detail_comments_tip, value.getCommentNum());
			mTVComments.setText(s);			
			
			// With images, the whole image list is rebuilt, including on every like change that
			// calls this method. With a null or empty list, whatever views are there stay,
			// including the initViews placeholder.
			if (ListUtil.isNotEmpty(value.getImages())) {
				mLLImagesViews.removeAllViews();
				
				int marginBottom = (int)(5 * mDevice.getDensity());
				for (String img : value.getImages()) {					
					
					ImageView image = new ImageView(this);	
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDevice.getWidth(), mDevice.getWidth());
					params.setMargins(0, 0, 0, marginBottom);	
					image.setLayoutParams(params);
					// The tag keeps the path as received, so the full-image screen gets it before
					// buildBigImageUrl rewrites it below.
					image.setTag(img);					
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					image.setPadding(0, 0, 0, 0);
					
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null) {
								String imgPath = (String) v.getTag();
								if (StringUtil.isNotBlank(imgPath)) {
									IntentManager.goImageActivity(TopicItemDetailActivity.this, imgPath);
								}								
							}
						}
					});
					
					 int w = mDevice.getWidth();
					 // Only the displayed copy uses the rewritten, width-sized URL.
					 img = buildBigImageUrl(img, w);

					 AustriaApplication.mImageLoader.displayImage(img, image, AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(this) {
						 @Override
						 public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// When the bitmap arrives, a width that is a whole multiple of the
							// height keeps FIT_XY; any other shape becomes CENTER_CROP. For
							// example, 800×400 or 600×600 is stretched to the square, while
							// 800×600 is cropped.
							if (view != null && view instanceof ImageView && loadedImage != null) {
								if (loadedImage.getWidth() % loadedImage.getHeight() == 0) {
									((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
								} else {
									((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
								}
							}
						}
					});					
					mLLImagesViews.addView(image);
				}
			}			
			
			// The liker list opens only when the post has at least one like; the post object rides
			// on the view tag.
			if (value.getLikeNum() > 0) {
				mTVLikesNum.setTag(value);
				mTVLikesNum.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (view.getTag() != null) {
							TopicPost temp = (TopicPost) view.getTag();
							if(temp != null) {
								IntentManager.goTopicPostLikeActivity(TopicItemDetailActivity.this, temp.getPostId());
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Toggles the like state: not signed in leads to login, and no loaded post means nothing
	 * happens.
	 */
	private View.OnClickListener mLikeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (AustriaApplication.mUser == null) {
				IntentManager.goLoginActivity(TopicItemDetailActivity.this);
			} else {				
				if (mTopicPost != null) {
					final Button mBtnLike = (Button)view;
					// The button is disabled before the request and re-enabled in each callback of
					// like or unLike. With a blank topic ID nothing is sent and the button stays
					// enabled.
					if (StringUtil.isNotBlank(mTopicPost.getTopicId())) {
						mBtnLike.setEnabled(false);
						// The current isLike flag decides the direction, so each tap flips the
						// state.
						if (mTopicPost.isLike()) {// 取消喜欢		
							unLike(mBtnLike, mTopicPost.getTopicId(), mTopicPost);
						} else {// 喜欢
							like(mBtnLike, mTopicPost.getTopicId(), mTopicPost);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Sends a like for the post. On a true result the icon turns pink, the count on the same
	 * TopicPost rises by one (4 becomes 5), and initializeData redraws the whole post from it.
	 */
	private void like(final Button mBtnLike, String topicId, final TopicPost value) {
		if (!StringUtil.isBlank(topicId) && value != null) {
			TopicPostLikeReq req = new TopicPostLikeReq();
			req.setPostId(value.getPostId());
			req.setUserId(AustriaApplication.mUser.getUserId());
			req.setTopicId(topicId);
			
			AustriaApplication.mAustriaFuture.topicPostLike(req, new AustriaFutureListener(this){
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					Boolean b = (Boolean) result.getAttach();
					// A false result changes nothing but still re-enables the button below.
					if (b) {
						mBtnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
						int likeNum = value.getLikeNum() + 1;
						value.setLike(true);
						value.setLikeNum(likeNum);
						mTopicPost = value;
						initializeData(mTopicPost);
					}			
					mBtnLike.setEnabled(true);
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					mBtnLike.setEnabled(true);
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					mBtnLike.setEnabled(true);
				}
			});
		}
	}
	
	/**
	 * Mirror of like: on a true result the icon returns to normal, the count drops by one (5
	 * becomes 4), and the post is redrawn.
	 */
	private void unLike(final Button mBtnLike, String topicId, final TopicPost value) {
		if (!StringUtil.isBlank(topicId) && value != null) {
			TopicPostDelLikeReq req = new TopicPostDelLikeReq();
			req.setPostId(value.getPostId());
			req.setUserId(AustriaApplication.mUser.getUserId());
			req.setTopicId(topicId);
			
			AustriaApplication.mAustriaFuture.topicPostDelLike(req, new AustriaFutureListener(this){
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					Boolean b = (Boolean) result.getAttach();
					if (b) {
						mBtnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_detail_like_icon, 0, 0, 0);
						int likeNum = value.getLikeNum() - 1;
						value.setLike(false);
						value.setLikeNum(likeNum);
						mTopicPost = value;
						initializeData(mTopicPost);
					}
					onFinish();
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					onFinish();
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					onFinish();
				}
				
				// The button is re-enabled on every outcome, so the user can tap again.
				void onFinish() {
					mBtnLike.setEnabled(true);
				}
			});
		}
	}
	
	/**
	 * Produces the URL used for display; the caller keeps the path as received for the full-image
	 * screen.
	 */
	private String buildBigImageUrl(String imgPath, int width) {
		// For paths AustriaUtil.isQiniuUrl accepts, and only when they have a query part, "$w$@"
		// becomes the width and "@w" becomes "w". For example, "p.jpg?v/$w$@" at width 720 becomes
		// "p.jpg?v/720".
		if (AustriaUtil.isQiniuUrl(imgPath)) {
            int pos = imgPath.lastIndexOf("?");
            if (pos!=-1) {
                String tmp = imgPath.replace("$w$@", String.valueOf(width)).replace("@w", "w");
                imgPath=tmp;
            }
        } else {
            // Other paths lose everything from the last underscore on: "abc_small" becomes "abc",
            // and a path without an underscore is unchanged.
            int pos = imgPath.lastIndexOf("_");
            if (pos!=-1) {
                String tmp = imgPath.substring(0, pos );
                imgPath=tmp;
            }
        }
		return imgPath;
	}
	
	/**
	 * Called only once onClick has confirmed a signed-in user; sends nothing before the post has
	 * loaded.
	 */
	private void sendComment() {
		if (mTopicPost != null) {
            String userId = AustriaApplication.mUser.getUserId();
            // Empty input shows a hint toast and sends nothing; whitespace-only text still counts
            // as content.
            if (mEtComment.getText().length() == 0 ) {
                AustriaUtil.toast(this, getString(R.string.topic_post_comment_content_need));
                return ;
            }
            
            final String content = mEtComment.getText().toString();
            
            AddTopicPostCommentReq req = new AddTopicPostCommentReq();
            req.setUserId(userId);
            req.setPostId(mTopicPost.getPostId());
            req.setTopicId(mTopicPost.getTopicId());
            req.setContent(content);
            
			// Reply fields go into the request only when the target has them, so a partly filled
			// target sends a partial reply.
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
            
            
            // Input and send are locked until the request ends, which blocks a second send of the
            // same text.
            mEtComment.setEnabled(false);
            mBtnSendComment.setEnabled(false);
            
            cancelAddTopicPostCommentFuture();
            mAddTopicPostCommentFuture = AustriaApplication.mAustriaFuture.addTopicPostComment(req, new AustriaFutureListener(this) {
            	@Override
            	public void onStart(AgnettyResult result) {
            		super.onStart(result);
            	}
            	
                @Override
                public void onProgress(AgnettyResult result) {
                    super.onProgress(result);
                }
                
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    // The attachment is the new comment's ID. When it is non-blank, a local
                    // comment is built from the current user and the sent text, so it appears
                    // without refetching.
                    String tpcid = (String) result.getAttach();
                    if (StringUtil.isNotBlank(tpcid)) {
                    	TopicPostComment tpc = new TopicPostComment();
                    	tpc.setAvatarPath(AustriaApplication.mUser.getAvaPath());
                    	tpc.setContent(content);
                    	tpc.setNickName(AustriaApplication.mUser.getNick());
                    	tpc.setTime(System.currentTimeMillis());
                    	tpc.setUserId(AustriaApplication.mUser.getUserId());
                    	
                    	// Reads the reply target here, before onFinish below sets it to null.
                    	if (mTowordComment != null) {
            				if (StringUtil.isNotBlank(mTowordComment.getCommentId())) {
            					tpc.setCommentedId(mTowordComment.getCommentId());
            				}
            				if (StringUtil.isNotBlank(mTowordComment.getUserId())) {
            					tpc.setCommentedUserId(mTowordComment.getUserId());
            				}
            				if (StringUtil.isNotBlank(mTowordComment.getNickName())) {
            					tpc.setCommentedUserNick(mTowordComment.getNickName());
            				}
            			}
 
                    	tpc.setCommentId(tpcid);
                        mTopicPostCommentsAdapter.add(tpc);
                        
                        if (mNSListView.getVisibility() != View.VISIBLE) {
        					mNSListView.setVisibility(View.VISIBLE);
        				}
                        
        				// The more row appears once the adapter holds more than 10 comments; this
        				// path never hides it.
        				if (mTopicPostCommentsAdapter.getTotal() > 10) {
        					if (mLLMoreCommentView.getVisibility() != View.VISIBLE) {
        						mLLMoreCommentView.setVisibility(View.VISIBLE);
        					}
        				}
        				
                        // Brings the newly added comment into view.
                        scroll2Bottom();
                        
                    }
                    onFinish();
                    
                }
    
                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    // A server message attached to the failure is shown; otherwise a generic
                    // failure text is shown.
                    String msg = (String) result.getAttach();
                    if (StringUtil.isNotBlank(msg)) {
                    	AustriaUtil.toast(mContext, msg);
					} else {
                    	AustriaUtil.toast(mContext, getString(R.string.topic_post_comment_add_failure));
					}
                    onFinish();
                }
                
                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                	super.onNetUnavaiable(result);
                	onFinish();
                }
                
                // Runs on every outcome, clearing the typed text, the reply hint and the reply
                // target even when the send failed.
                private void onFinish() {
                	mEtComment.setEnabled(true);
					mEtComment.setText("");
					mEtComment.setHint("");
					mBtnSendComment.setEnabled(true);
            		mTowordComment = null;
            	}
            });
		}
	}
	
	private void cancelAddTopicPostCommentFuture() {
		if (mAddTopicPostCommentFuture != null) {
			mAddTopicPostCommentFuture.cancel();
			mAddTopicPostCommentFuture = null;
		}
	}
	
	private void registerReplyTopicPostReceiver() {
		// Only one receiver is created and registered, however many times this is called.
		if (mReplyTopicPostReceiver == null) {
			mReplyTopicPostReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						// The "data" extra carries the reply target. Its nickname fills the
						// replay_comment_at hint; a target without a nickname keeps the previous
						// hint.
						mTowordComment = (TopicPostComment) intent.getSerializableExtra("data");
						
						if (mTowordComment != null && StringUtil.isNotBlank(mTowordComment.getNickName())) {
							mEtComment.setHint(getString(R.string.replay_comment_at, mTowordComment.getNickName()));
						}
					}
				}
			};
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
			// Registered with LocalBroadcastManager, so only broadcasts sent from within this app
			// through that manager reach it.
			LocalBroadcastManager.getInstance(this).registerReceiver(mReplyTopicPostReceiver, filter);
		}
	}
	
	private void unRegisterReplyTopicPostReceiver() {
		if (mReplyTopicPostReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReplyTopicPostReceiver);
			mReplyTopicPostReceiver = null;
		}
	}
	
	private void share() {
		if (mTopicPost != null) {
			// Html.fromHtml turns the formatted share text, which includes the title and post URL,
			// into plain text.
			String weiboContent = Html.fromHtml(getString(R.string.topic_share_sina_weibo_topic_content, mTitle, mTopicPost.getPostUrl())).toString();
			LogUtil.d("------> 微博分享:" + weiboContent);
			// Longer text is cut to its first 137 characters; for example, 150 characters become
			// 137.
			if (weiboContent.length() > 137) {
				weiboContent = weiboContent.substring(0, 137);
			}

			String wxContent = null;
			// The second share text is the post description, or null when the description is
			// blank.
			if (StringUtil.isNotBlank(mTopicPost.getDesc())) {
				wxContent = mTopicPost.getDesc();
			}
			
			String title = mTitle;
			String url = mTopicPost.getPostUrl();
			String imgUrl = mTopicPost.getImgPath();
			// Hands the share screen its title tip, the topic title, both share texts, the image
			// URL and the post URL; the other slots are null.
			IntentManager.goShareActivity(this, getString(R.string.topic_share_title_tip), title, weiboContent, wxContent, null, imgUrl, url, null);
		}
	}
		
	private void scroll2Bottom() {
		// Posted rather than run at once, so the scroll happens after the current callback, once
		// the new row has been added.
		mHandler.post(new Runnable() {
			@Override
			public void run() {				
				mSVContentView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
}
