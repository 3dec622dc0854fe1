/*
 * Shows one post, picked by the "id" intent extra. A list header holds the author, a follow
 * toggle, the mixed image and text contents, the view count, the time and the liker avatars. Below
 * it comes a paged comment list, with an input bar under the list. getDetail fetches the post, and
 * its success path calls initHead, which fills the header, loads the likers through initPersonLike
 * and loads the first comment page. Pull-up loads later pages through the shared mCommentPage
 * counter. Like, follow and comment actions update the views first and then call the shared
 * future, while broadcasts for the same post or author keep those views in step.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.TaShuoDetail;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.data.bean.req.GetPostReq;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.DetailCommentAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.dialog.MyPostDialog;
import com.evlaria.app.ui.dialog.ReportDialog;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch handles the back, share, more, like, unlike and send views, and then passes
 * each click on to the base class.
 */
public class TaShuoDetailActivity extends BaseFullActvity implements OnClickListener {

	/**
	 * Holds the header, the comment rows and the footer; pulling stays disabled until the detail
	 * reports a nonzero comment count.
	 */
	PullToRefreshListView mListView;
	/**
	 * Only one of these two icons is visible at a time; mImgLike showing means the current user
	 * has liked the post.
	 */
	ImageView mImgUnlike, mImgLike;

	/**
	 * Sent as a string in detail, like and comment requests, and parsed to an int for the
	 * comment-list request.
	 */
	String mTaShuoId;

	DetailCommentAdapter mAdapter;

	/**
	 * Comment input bar, shown or hidden by horizontal swipes and by the scroll position.
	 */
	RelativeLayout mCommentLayout;

	/**
	 * mLayoutFollow is shown while the user follows the author, and tapping it unfollows;
	 * mLayoutUnfollow is the reverse.
	 */
	LinearLayout mLayoutFollow, mLayoutUnfollow;

	LinearLayout mNoCommentLayout;
	LinearLayout mNoLikeLayout;
	View mLikerContainer;
	TextView mTVCommentNum;

	EditText mCommentText;

	private TextView mTvLikerTotal;

	private LinearLayout mLlLikers;

	private TextView mSendTV;

	/**
	 * Stays null until getDetail succeeds, so the click handlers check it before use.
	 */
	TaShuoDetail mDetail;

	private View mHeaderView, mFootView;

	boolean isReComment = false;// 点击评论

	/**
	 * Stays -1 until initHead copies the favor count; showLikeAvatar skips the total text while it
	 * is negative.
	 */
	private int mLikeNum = -1;

	boolean isReward = false;// 回复评论
	/**
	 * Id of the comment being replied to, held as a string and set by recommentTo.
	 */
	private String towardId;

	private String commentedUserId;
	private String commentedUserNick;
	/**
	 * Pixel width of one avatar slot, computed in initPersonLike before any avatar view is built.
	 */
	private int width;// 头像
	/**
	 * Likers from the last non-empty getLikerList response.
	 */
	List<ProductLiker> mAvatarList = new ArrayList<ProductLiker>();

	/**
	 * Reads the post id and the isRecomment flag. With the flag set, the first comment page to
	 * arrive scrolls the list toward the comments. A blank id shows an error toast and finishes
	 * the activity.
	 */
	@Override
	protected void init() {
		super.init();

		mTaShuoId = getIntent().getStringExtra("id");
		isReComment = getIntent().getBooleanExtra("isRecomment", false);
		if (StringUtil.isBlank(mTaShuoId)) {
			EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
			finish();
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_ta_shuo_detail);
	}

	/**
	 * Runs at the end of initViews, because it needs mListView to be already found. Retry simply
	 * reruns the whole detail load.
	 */
	@Override
	protected void initListeners() {
		setOnRetryListener(new OnRetryActionListener() {

			@Override
			public void onRetry() {
				getDetail(mTaShuoId);
			}
		});

		mListView.getRefreshableView().setOnTouchListener(onTouchListener);
		mListView.getRefreshableView().setOnScrollListener(onScrollListener);

	}

	/**
	 * Registers the broadcast actions that onReceive handles. It keeps the header and footer views
	 * in fields because initHead and the comment callbacks fill them later, once the requests
	 * return.
	 */
	@Override
	protected void initViews() {

		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");

		mImgUnlike = (ImageView) findViewById(R.id.unlike);
		mImgUnlike.setOnClickListener(this);
		mImgLike = (ImageView) findViewById(R.id.like);
		mImgLike.setOnClickListener(this);

		findViewById(R.id.left_back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);

		mCommentLayout = (RelativeLayout) findViewById(R.id.ts_shuo_comment_layout);

		mListView = (PullToRefreshListView) findViewById(R.id.ta_shuo_detail_listview);
		// Pulling stays off here; getDetail turns on pull-from-end only when comments exist.
		mListView.setMode(Mode.DISABLED);
		mListView.setOnRefreshListener(mRefreshListener);

		mAdapter = new DetailCommentAdapter(this, mCommentList);
		mListView.getRefreshableView().setAdapter(mAdapter);

		mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_ta_shuo_detail, null);
		mLayoutFollow = (LinearLayout) mHeaderView.findViewById(R.id.ta_shuo_followed);
		mLayoutUnfollow = (LinearLayout) mHeaderView.findViewById(R.id.ta_shuo_unfollow);
		mTVCommentNum = (TextView) mHeaderView.findViewById(R.id.comment_num);
		mListView.getRefreshableView().addHeaderView(mHeaderView);

		mFootView = LayoutInflater.from(this).inflate(R.layout.layout_empty_bottom, null);
		mNoCommentLayout = (LinearLayout) mFootView.findViewById(R.id.no_comment_layout);
		mListView.getRefreshableView().addFooterView(mFootView);

		mCommentText = (EditText) findViewById(R.id.ta_shuo_comment_edit);
		mSendTV = (TextView) findViewById(R.id.ta_shuo_comment_send);
		mSendTV.setOnClickListener(this);

		// Starts the chain of requests: header, likers, then comments, all filled in
		// asynchronously.
		getDetail(mTaShuoId);
		initDatas();
		initListeners();

	}

	/**
	 * The swipe listener stays attached only near the top of a list that does not fit on screen:
	 * at most 2 visible items, the first visible at position 0 or 1, and the last item off screen.
	 * Example: first=0, visible=2, total=12 keeps it. After scrolling to first=3, or whenever
	 * every item fits (first+visible==total), the listener is removed and the comment bar is
	 * forced visible.
	 */
	OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			if (firstVisibleItem + visibleItemCount != totalItemCount && firstVisibleItem <= 1
					&& visibleItemCount <= 2) {
				mListView.getRefreshableView().setOnTouchListener(onTouchListener);
			} else {
				mListView.getRefreshableView().setOnTouchListener(null);
				mCommentLayout.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Raw x of the previous touch event, read and updated only by onTouchListener.
	 */
	int lastX;

	/**
	 * A move of more than 5 pixels left between two events shows the comment bar, and more than 5
	 * pixels right hides it. Example: lastX=300, x=290 gives -10, so the bar is shown. The
	 * listener returns false so the list still scrolls and handles clicks.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			int x = (int) event.getRawX();
			switch (action) {

			case MotionEvent.ACTION_DOWN:
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:

				if (x - lastX < -5 && mCommentLayout.getVisibility() != View.VISIBLE) {
					mCommentLayout.setVisibility(View.VISIBLE);
				}

				else if (x - lastX > 5 && mCommentLayout.getVisibility() == View.VISIBLE) {
					mCommentLayout.setVisibility(View.GONE);
				}

				// Updating lastX on every move makes the 5-pixel threshold apply per event, not to
				// the distance from the down point.
				lastX = x;

				break;
			default:
				break;
			}

			return false;
		}
	};

	/**
	 * Parsed from the detail, raised by one after each successful post, and shown in the header
	 * label.
	 */
	int mCommentNum;

	/**
	 * A successful result rebuilds the whole header through initHead, which also reloads the
	 * likers and the first comment page. A retry or a refresh from onActivityResult therefore
	 * reloads everything.
	 */
	final void getDetail(String id) {

		GetPostReq req = new GetPostReq();
		req.setPostId(id);
		EvlaRiaApplication.mEvlaRiaFuture.getTaShuoDetail(0, req,
				new EvlaRiaFutureListener(TaShuoDetailActivity.this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						// Pairs with showLoading in onStart.
						hideLoading();
						TaShuoDetail detail = (TaShuoDetail) result.getAttach();
						mDetail = detail;
						if (mDetail != null) {

							initHead(mDetail);
							if (mDetail.isHasFavor()) {
								mImgLike.setVisibility(View.VISIBLE);
								mImgUnlike.setVisibility(View.GONE);
							} else {
								mImgLike.setVisibility(View.GONE);
								mImgUnlike.setVisibility(View.VISIBLE);
							}

							// The comment count arrives as a string. When it is blank, mCommentNum
							// keeps its previous value.
							if (StringUtil.isNotBlank(mDetail.getCommentNum())) {
								mCommentNum = Integer.valueOf(mDetail.getCommentNum());
							}
							// An empty count or "0" shows the footer placeholder and keeps pulling
							// disabled. Otherwise the label is set and pull-from-end allows the
							// next pages to load.
							if (StringUtil.isEmpty(mDetail.getCommentNum()) || mDetail.getCommentNum().equals("0")) {
								mNoCommentLayout.setVisibility(View.VISIBLE);
								mListView.setMode(Mode.DISABLED);
							} else {
								mTVCommentNum.setText(mCommentNum + " 评论");
								mNoCommentLayout.setVisibility(View.GONE);
								mListView.setMode(Mode.PULL_FROM_END);
							}

						}

					};

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						showRetry();
						if (result.getException() instanceof AgnettyException) {

							AgnettyException agnettyException = (AgnettyException) result.getException();

							// The toast is skipped for codes 200, 4001 and 999 and for any code
							// from 700 to 799. Every other code, and any exception that is not an
							// AgnettyException, shows the error toast. The retry view above is
							// shown in every case.
							if (agnettyException.getCode() != 200
									&& (agnettyException.getCode() < 700 || agnettyException.getCode() > 799)
									&& agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
								EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
							}
						} else {

							EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
						}
					}

					// With no network only the retry view is shown, without a toast.
					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						showRetry();
					}

					@Override
					public void onStart(AgnettyResult result) {

						super.onStart(result);
						showLoading();

					}

				});

	}

	/**
	 * Can run again on every refresh, so the content container is cleared before it is rebuilt.
	 * The click listeners capture the given detail, not the mDetail field.
	 */
	final void initHead(final TaShuoDetail detail) {

		ImageView avatarImg = (ImageView) mHeaderView.findViewById(R.id.ta_shuo_item_avatar_img);
		if (StringUtil.isNotBlank(detail.getAuthorAvatarURL())) {
			EvlaRiaApplication.mImageLoader.displayImage(detail.getAuthorAvatarURL(), avatarImg,
					EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(TaShuoDetailActivity.this));
		}
		// The avatar and the author row below both open the author's user page.
		avatarImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentManager.goUserShowActivity(TaShuoDetailActivity.this, detail.getAuthorId(), 1);
			}
		});

		TextView userName = (TextView) mHeaderView.findViewById(R.id.ta_shuo_item_name);
		if (StringUtil.isNotBlank(detail.getAuthorName())) {
			userName.setText(detail.getAuthorName());
		}

		TextView personTag = (TextView) mHeaderView.findViewById(R.id.ta_shuo_item_person_tag);
		if (StringUtil.isNotBlank(detail.getAuthorTag())) {
			personTag.setText(detail.getAuthorTag());
		}

		mHeaderView.findViewById(R.id.author_Layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentManager.goUserShowActivity(TaShuoDetailActivity.this, detail.getAuthorId(), 1);
			}
		});

		// Each follow toggle swaps the two views before the request is sent. The listener is null,
		// so the request's result is not handled here. With no logged-in user, the tap opens login
		// instead.
		mLayoutFollow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EvlaRiaApplication.mUser == null) {
					IntentManager.goLoginActivity(TaShuoDetailActivity.this);
				} else {
					// 取消关注
					mLayoutFollow.setVisibility(View.GONE);
					mLayoutUnfollow.setVisibility(View.VISIBLE);
					EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(),
							detail.getAuthorId(), null);
				}
			}
		});
		mLayoutUnfollow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (EvlaRiaApplication.mUser == null) {
					IntentManager.goLoginActivity(TaShuoDetailActivity.this);
				} else {
					// 关注
					mLayoutFollow.setVisibility(View.VISIBLE);
					mLayoutUnfollow.setVisibility(View.GONE);
					EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(),
							detail.getAuthorId(), detail.getAuthorName(), null);
				}
			}
		});

		// On the user's own post both follow controls are hidden.
		if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(detail.getAuthorId())) {
			mLayoutFollow.setVisibility(View.GONE);
			mLayoutUnfollow.setVisibility(View.GONE);
		} else {
			if (detail.isHasAttention()) {
				mLayoutFollow.setVisibility(View.VISIBLE);
				mLayoutUnfollow.setVisibility(View.GONE);
			} else {
				mLayoutFollow.setVisibility(View.GONE);
				mLayoutUnfollow.setVisibility(View.VISIBLE);
			}
		}

		TextView title = (TextView) mHeaderView.findViewById(R.id.ta_shuo_content_title);
		if (StringUtil.isNotBlank(detail.getPostTitle())) {
			title.setText(detail.getPostTitle());
			title.getPaint().setFakeBoldText(true);
		}

		// type of the previous content item: 1 is an image, 2 is text
		int type = 1;

		LinearLayout itemLayout = null;

		// Clearing the container stops a second initHead call from appending the contents twice.
		LinearLayout layout = (LinearLayout) mHeaderView.findViewById(R.id.ta_shuo_content_text_img);
		layout.removeAllViews();
		// Type 1 shows the image and opens it full screen on tap, and type 2 shows the text. Any
		// other type leaves both views as inflated.
		for (final TaShuoListContent content : detail.getContents()) {
			itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_detail_ta_shuo, null);

			TextView txt = (TextView) itemLayout.findViewById(R.id.text);
			ImageView img = (ImageView) itemLayout.findViewById(R.id.img);
			View v = itemLayout.findViewById(R.id.view);
			if (content.getType() == 1) {
				txt.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);

				EvlaRiaApplication.mImageLoader.displayImage(content.getContent(), img,
						EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(TaShuoDetailActivity.this) {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
							}
						});

				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentManager.goImageActivity(TaShuoDetailActivity.this, content.getContent());
					}
				});

			} else if (content.getType() == 2) {
				txt.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
				txt.setText(content.getContent());
			}
			// The divider is kept only when the item before was an image, and the first row always
			// keeps it. Example: image, text, text keeps the divider on rows 1 and 2 and hides it
			// on row 3.
			if (type != 1) {
				v.setVisibility(View.GONE);
			}
			type = content.getType();
			layout.addView(itemLayout);
		}

		TextView watchNum = (TextView) mHeaderView.findViewById(R.id.ta_shuo_detail_uv);
		watchNum.setText("浏览 " + detail.getUvNum());
		TextView time = (TextView) mHeaderView.findViewById(R.id.ta_shuo_detail_time);
		// The update time is preferred and the creation time is the fallback. If both are blank,
		// the view keeps its layout text.
		if (StringUtil.isNotBlank(detail.getUpdateAt())) {
			time.setText(detail.getUpdateAt());
		} else {
			if (StringUtil.isNotBlank(detail.getCreateAt())) {
				time.setText(detail.getCreateAt());
			}
		}

		mLikerContainer = mHeaderView.findViewById(R.id.layout_product_detail_liker_container);
		mNoLikeLayout = (LinearLayout) mHeaderView.findViewById(R.id.no_like_layout);
		mTvLikerTotal = (TextView) mHeaderView.findViewById(R.id.product_detail_id_liker_total);
		mLlLikers = (LinearLayout) mHeaderView.findViewById(R.id.product_detail_id_liker_avatars);

		// Copied from the server favor count here, and afterwards changed locally by like and
		// unlike taps.
		mLikeNum = mDetail.getFavorNum();
		mTvLikerTotal.setText(mLikeNum + " 喜欢");
		// This visibility is only provisional, because getLikerList's result sets it again.
		if (mDetail.getFavorNum() == 0) {
			mLikerContainer.setVisibility(View.GONE);
			mNoLikeLayout.setVisibility(View.VISIBLE);
		} else {
			mLikerContainer.setVisibility(View.VISIBLE);
			mNoLikeLayout.setVisibility(View.GONE);
		}
		initPersonLike();
		// Resetting to page 1 makes a refresh replace the comment list rather than append to it.
		mCommentPage = 1;
		getCommentList(0, mCommentPage);

	}

	
	/**
	 * Each slot width is (screen width − 24 × density) / 6. Example: 1080 pixels at density 3
	 * gives (1080 − 72) / 6 = 168.
	 */
	private void initPersonLike() {
		Device device = DeviceUtil.getDevice(TaShuoDetailActivity.this);
		width = (int) ((device.getWidth() - device.getDensity() * 24) / 6);
		getLikerList();
	}
	int mCommentPage = 1;
	List<Comment> mCommentList = new ArrayList<Comment>();

	/**
	 * The future argument is passed through unchanged: 0 from initial loads and 2000 from pull-up.
	 * Pages hold 10 comments.
	 */
	final void getCommentList(int future, final int page) {

		GetProductCommentsReq req = new GetProductCommentsReq();
		req.setType(6);
		req.setPage(page);
		if (StringUtil.isNotBlank(mTaShuoId)) {
			req.setObjectId(Integer.valueOf(mTaShuoId));
		}
		req.setSize(10);
		EvlaRiaApplication.mEvlaRiaFuture.getProductComments(req, future,
				new EvlaRiaFutureListener(TaShuoDetailActivity.this) {

					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						List<Comment> list = (List<Comment>) result.getAttach();

						if (ListUtil.isNotEmpty(list)) {

							// Page 1 replaces mCommentList with the response list, and later pages
							// append to it. An empty response leaves both the list and the adapter
							// as they were.
							if (page == 1) {
								mCommentList = list;
							} else {
								mCommentList.addAll(list);
							}
							mAdapter.setComments(mCommentList);
						}

						// The counter advances after every successful response, even an empty one,
						// so the next pull asks for the following page.
						mCommentPage++;

						// The refresh indicator is ended here and in the exception and offline
						// paths, so it does not keep spinning.
						mListView.onRefreshComplete();
						// With more than 3 comments the list selects position 2 (the header is
						// position 0). Otherwise it passes the list's bottom coordinate as the
						// position. Clearing the flag means only the first load after opening or
						// posting scrolls.
						if (isReComment) {

							if (mCommentList.size() > 3) {
								mListView.getRefreshableView().setSelection(2);
							} else {
								mListView.getRefreshableView()
										.setSelection(mListView.getRefreshableView().getBottom());
							}
							isReComment = false;
						}

					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						mListView.onRefreshComplete();
						if (result.getException() instanceof AgnettyException) {

							AgnettyException agnettyException = (AgnettyException) result.getException();

							if (agnettyException.getCode() != 200
									&& (agnettyException.getCode() < 700 || agnettyException.getCode() > 799)
									&& agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
								EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
							}
						} else {

							EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						mListView.onRefreshComplete();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);

					}

				});

	}

	/**
	 * Only pull-up is used, since the mode is only ever DISABLED or PULL_FROM_END. It loads
	 * mCommentPage, which already points at the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			getCommentList(2000, mCommentPage);
		}
	};

	// 点评
	private void addPostComment(final String content, String towardId, String commentedUserId,
			String commentedUserNick) {
		// With no logged-in user this opens login and sends nothing.
		if (EvlaRiaApplication.mUser == null) {

			IntentManager.goLoginActivity(TaShuoDetailActivity.this);
			return;
		}
		EvlaRiaApplication.mEvlaRiaFuture.addPostComment(EvlaRiaApplication.mUser.getUserId(), mTaShuoId, content,
				towardId, commentedUserId, commentedUserNick,
				new EvlaRiaFutureListener(TaShuoDetailActivity.this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						boolean isAdd = (Boolean) result.getAttach();
						// Only a true result updates the screen: the count and label go up, the
						// input and hint are reset, and page 1 is reloaded with isReComment set so
						// the list scrolls to the comments. A false result changes nothing.
						if (isAdd) {
							mCommentNum++;
							mTVCommentNum.setText(mCommentNum + " 评论");
							mNoCommentLayout.setVisibility(View.GONE);
							mListView.setMode(Mode.PULL_FROM_END);
							EvlaRiaUtil.toast(mContext, R.string.tashuo_comment_ok);
							mCommentText.setHint("写点评论");
							mCommentText.setText("");
							mCommentPage = 1;
							isReComment = true;
							getCommentList(0, mCommentPage);

						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);

						if (result.getException() instanceof AgnettyException) {

							AgnettyException agnettyException = (AgnettyException) result.getException();

							if (agnettyException.getCode() != 200
									&& (agnettyException.getCode() < 700 || agnettyException.getCode() > 799)
									&& agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
								EvlaRiaUtil.toast(mContext, R.string.topic_post_comment_add_failure);
							}
						} else {

							EvlaRiaUtil.toast(mContext, R.string.topic_post_comment_add_failure);
						}

					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
					}

					@Override
					public void onStart(AgnettyResult result) {
						// Clearing isReward here makes the next send a plain comment unless
						// recommentTo is called again. The reply target fields keep their old
						// values.
						super.onStart(result);
						isReward = false;
					}

				});
	}

	// 喜欢列表
	final void getLikerList() {
		// Its 7 matches the seven-slot check in showLikeAvatar.
		EvlaRiaApplication.mEvlaRiaFuture.favorTaShuoList(mTaShuoId, 0, 7, 0,
				new EvlaRiaFutureListener(TaShuoDetailActivity.this) {

					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						List<ProductLiker> list = (List<ProductLiker>) result.getAttach();
						// A non-empty response overrides the placeholder state chosen from the
						// favor count. An empty one hides the avatars and leaves mAvatarList as it
						// was.
						if (ListUtil.isNotEmpty(list)) {
							mLikerContainer.setVisibility(View.VISIBLE);
							mNoLikeLayout.setVisibility(View.GONE);
							mAvatarList = list;
							showLikeAvatar();
						} else {
							mLikerContainer.setVisibility(View.GONE);
							mNoLikeLayout.setVisibility(View.VISIBLE);

						}

					};

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);

						if (result.getException() instanceof AgnettyException) {

							AgnettyException agnettyException = (AgnettyException) result.getException();

							if (agnettyException.getCode() != 200
									&& (agnettyException.getCode() < 700 || agnettyException.getCode() > 799)
									&& agnettyException.getCode() != 4001 && agnettyException.getCode() != 999) {
								EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
							}
						} else {

							EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.ta_shuo_get_list_error);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);

					}

				});

	}

	/**
	 * The spacer width comes from the slot width, and the seventh slot (index 6) hides its spacer.
	 * A blank avatar path marks the extra entry: it shows the more icon and opens the full liker
	 * list, while any other entry opens that liker's user page.
	 */
	private View newLikerAvatarView(final ProductLiker liker, final int index) {
		Log.d("mmmm", "newLikerAvatarView: " + index);
		View rootView = LayoutInflater.from(this).inflate(R.layout.ta_shuo_avatar, null);

		RoundImageView imgAvatar = (RoundImageView) rootView.findViewById(R.id.product_detail_liker_id_avatar);
		View v = rootView.findViewById(R.id.view);
		v.getLayoutParams().width = EvlaRiaUtil.px2dip(this, width);
		if (index == 6) {
			v.setVisibility(View.GONE);
		}
		EvlaRiaApplication.mImageLoader.displayImage(liker.getAvaPath(), imgAvatar,
				EvlaRiaApplication.mImageAvatarDefaultOptions);

		if (StringUtil.isBlank(liker.getAvaPath())) {
			imgAvatar.setImageResource(R.drawable.product_liker_more_icon);
		}

		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (StringUtil.isBlank(liker.getAvaPath())) {
					IntentManager.goPostMoreLikerActivity(TaShuoDetailActivity.this, mDetail.getId());
				} else {
					IntentManager.goUserShowActivity(TaShuoDetailActivity.this, liker.getUserId() + "", 1);
				}

			}
		});
		return rootView;
	}

	// 更新喜欢界面
	final void showLikeAvatar() {

		// The total uses the local mLikeNum, so it reflects like taps made before the detail is
		// fetched again.
		if (mLikeNum >= 0) {
			mTvLikerTotal.setText(mLikeNum + " 喜欢");
		}
		mLlLikers.removeAllViews();

		if (ListUtil.isNotEmpty(mAvatarList)) {

			mLikerContainer.setVisibility(View.VISIBLE);
			// With exactly seven likers returned and a server favor count above 7, six real
			// avatars are shown plus an empty ProductLiker as the more slot. Otherwise every
			// returned liker is shown. Example: a count of 20 with 7 returned gives 6 plus more,
			// while a count of 7 gives all 7.
			if (mAvatarList.size() == 7 && mDetail.getFavorNum() > 7) {
				for (int i = 0; i < mAvatarList.size() - 1; i++) {
					mLlLikers.addView(newLikerAvatarView(mAvatarList.get(i), i));

				}
				ProductLiker mLiker = new ProductLiker();
				mLlLikers.addView(newLikerAvatarView(mLiker, 6));

			} else {

				for (int i = 0; i < mAvatarList.size(); i++) {
					mLlLikers.addView(newLikerAvatarView(mAvatarList.get(i), i));

				}
			}

		} else {
			mLikerContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Reloads the detail only for request code 2 with RESULT_OK and a non-null intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 2:

			if (resultCode == RESULT_OK && data != null) {
				getDetail(mTaShuoId);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns this post's id to the caller with RESULT_OK, then closes the activity.
	 */
	public void delSuccess() {

		Intent result = new Intent();
		result.putExtra("id", mTaShuoId);
		TaShuoDetailActivity.this.setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Only swaps the icons; the counts and the liker list are left untouched.
	 */
	public void doDislikeTaShuoPost() {
		mImgLike.setVisibility(View.GONE);
		mImgUnlike.setVisibility(View.VISIBLE);
	}

	public void doLikeTaShuoPost() {
		mImgLike.setVisibility(View.VISIBLE);
		mImgUnlike.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.more:
			// The post's author gets MyPostDialog. Everyone else, including logged-out users or
			// anyone tapping before the detail loads, gets ReportDialog.
			if (EvlaRiaApplication.mUser != null && mDetail != null) {
				if (EvlaRiaApplication.mUser.getUserId().equals(mDetail.getAuthorId())) {
					MyPostDialog dialog = new MyPostDialog(TaShuoDetailActivity.this, mDetail);
					dialog.show();
				} else {
					ReportDialog dialog = new ReportDialog(TaShuoDetailActivity.this, mTaShuoId);
					dialog.show();
				}
			} else {
				ReportDialog dialog = new ReportDialog(TaShuoDetailActivity.this, mTaShuoId);
				dialog.show();
			}
			break;
		case R.id.share:

			// Sharing starts only when the detail carries share data, and blank share fields are
			// left unset on the message.
			ShareMessage message = new ShareMessage();
			if (mDetail != null && mDetail.getShare() != null) {

				if (StringUtil.isNotBlank(mDetail.getShare().getTitle())) {
					message.setTitle(mDetail.getShare().getTitle());
				}
				if (StringUtil.isNotBlank(mDetail.getShare().getShortContent())) {
					message.setDescription(mDetail.getShare().getShortContent());
				}

				if (StringUtil.isNotBlank(mDetail.getShare().getShareUrl())) {
					message.setTargetUrl(mDetail.getShare().getShareUrl());
				}
				if (StringUtil.isNotBlank(mDetail.getShare().getSmallImg())) {
					message.setImgUrl(mDetail.getShare().getSmallImg());
				}

				message.setShareType(EShareType.WEB);
				message.setShareFrom("app:talks_detail");
				IntentManager.goShareActivity(TaShuoDetailActivity.this, message);
			}

			break;
		// Tapping the unlike icon likes the post: the count goes up, the icons swap, and
		// favorTaShuo is sent with 0. Completion reloads the likers, and the like icon's branch
		// below does the reverse with 1.
		case R.id.unlike:
			if (EvlaRiaApplication.mUser == null) {
				IntentManager.goLoginActivity(TaShuoDetailActivity.this);
			} else {
				mLikeNum = mLikeNum + 1;
				doLikeTaShuoPost();
				EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(mTaShuoId, 0,
						new EvlaRiaFutureListener(TaShuoDetailActivity.this) {

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								getLikerList();
							}

						});
			}
			break;
		case R.id.like:

			if (EvlaRiaApplication.mUser == null) {
				IntentManager.goLoginActivity(TaShuoDetailActivity.this);
			} else {
				mLikeNum = mLikeNum - 1;
				doDislikeTaShuoPost();
				EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(mTaShuoId, 1,
						new EvlaRiaFutureListener(TaShuoDetailActivity.this) {

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								getLikerList();
							}

						});
			}
			break;

		case R.id.ta_shuo_comment_send:
			// Blank input only shows a toast. isReward decides whether the stored reply target
			// goes with the comment.
			if (StringUtil.isNotBlank(mCommentText.getText().toString())) {
				if (isReward) {// 回复评论
					addPostComment(mCommentText.getText().toString(), towardId, commentedUserId, commentedUserNick);
				} else {
					addPostComment(mCommentText.getText().toString(), null, null, null);
				}
			} else {
				EvlaRiaUtil.toast(TaShuoDetailActivity.this, R.string.product_detail_comment_not_null);
			}
			break;

		default:
			break;
		}

		super.onClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Stores the reply target for the next send. The hint changes only for a non-blank nickname,
	 * and the comment id is kept as a string.
	 */
	public void recommentTo(int commentId, String commentedUserId, String commentedUserNick, boolean isReward) {

		if (StringUtil.isNotBlank(commentedUserNick)) {
			String hintMsg = this.getString(R.string.replay_comment_to, commentedUserNick);
			mCommentText.setHint(hintMsg);
		}
		towardId = commentId + "";
		this.commentedUserId = commentedUserId;
		this.commentedUserNick = commentedUserNick;
		this.isReward = isReward;
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Intents without an action are ignored.
		if (intent == null || StringUtil.isBlank(intent.getAction())) {
			return;
		}

		// Follow broadcasts change the toggle only when their userId matches this post's author.
		if ("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
			String userId = intent.getStringExtra("userId");
			if (mDetail != null && userId.equals(mDetail.getAuthorId())) {
				mLayoutFollow.setVisibility(View.VISIBLE);
				mLayoutUnfollow.setVisibility(View.GONE);
			}

		}
		if ("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
			String userId = intent.getStringExtra("userId");
			if (mDetail != null && userId.equals(mDetail.getAuthorId())) {
				mLayoutFollow.setVisibility(View.GONE);
				mLayoutUnfollow.setVisibility(View.VISIBLE);

			}

		}

		// Like broadcasts act only on this post's id: they swap the icons and reload the likers,
		// but mLikeNum is not changed.
		if ("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION".equals(intent.getAction())
				&& intent.getStringExtra("id").equals(mTaShuoId)) {
			doLikeTaShuoPost();
			getLikerList();
			mImgUnlike.setVisibility(View.GONE);
			mImgLike.setVisibility(View.VISIBLE);
		}

		if ("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION".equals(intent.getAction())
				&& intent.getStringExtra("id").equals(mTaShuoId)) {
			doDislikeTaShuoPost();
			getLikerList();
			mImgUnlike.setVisibility(View.VISIBLE);
			mImgLike.setVisibility(View.GONE);
		}
	}

}
