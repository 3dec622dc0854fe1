/*
 * Binds the posts of one topic to recycled row views. Each row shows the author's avatar and name,
 * the post image, description, time, and like and comment counts, plus like, comment, share and
 * report controls. Views are cached in a Holder kept as the row's tag. Several listeners read
 * their target (post, user id, post id or position) from view tags, so each bind must overwrite or
 * clear those tags. Like and unlike requests run through the application-wide future object, and
 * their callbacks change the post in place and then ask the list to redraw.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailListAdapter extends BaseAdapter {

	/**
	 * Held as an Activity, not a plain Context, because the click handlers start activities from
	 * it.
	 */
	private Activity mContext;
	/**
	 * Final list that update and add fill in place; row listeners that hold a position index into
	 * this list.
	 */
	private final List<TopicPost> mDatas = new ArrayList<TopicPost>();
	/**
	 * Side of the square image slot used when a post has no image: screen width minus 24 dp, in
	 * pixels.
	 */
	private int mImageWidth;
	/**
	 * Full screen width in pixels, used as the side of the square image view when a post has an
	 * image.
	 */
	private int mWidth;
	
	/**
	 * Post ids whose slide-up animation has finished; entries are only added, never removed, so
	 * each id stays suppressed for the adapter's life.
	 */
	private List<String> mPlayedAnimList = new ArrayList<String>();
	/**
	 * Sent with every like and unlike request and passed to the comment screen.
	 */
	private String mTopicId;
	/**
	 * Used as the title of shared messages; it can be changed later through setTopicTitle.
	 */
	private String mTopicTitle;
	
	public TopicDetailListAdapter(Activity ctx, String topicId, String topicTitle) {
		this.mContext = ctx;
		this.mTopicId = topicId;
		this.mTopicTitle = topicTitle;
		// Pixel sizes are computed once here, so a later change in screen width does not resize
		// the image slots.
		initImageViewWidth();
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public TopicPost getItem(int pos) {
		try {
			return mDatas.get(pos);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null) {
			// First use of a row: inflate the layout and look up every child view once. The image
			// view starts as an inset square of mImageWidth.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_detail_list_item, null);
			holder = new Holder();
			holder.mItemTopSender = (RoundImageView)convertView.findViewById(R.id.topic_detail_list_item_top_owner_iv);
			holder.mItemTopSenderTalnet = (ImageView)convertView.findViewById(R.id.topic_detail_list_item_top_owner_talnet_iv);
			holder.mItemTopMore = (ImageButton)convertView.findViewById(R.id.topic_detail_list_item_top_more_btn);
			holder.mItemImg = (ImageView)convertView.findViewById(R.id.topic_detail_list_item_img_iv);
			 
			ViewGroup.LayoutParams params = holder.mItemImg.getLayoutParams();
			params.height = mImageWidth;
			params.width = mImageWidth;
			
			holder.mItemImg.setLayoutParams(params);
			holder.mItemImg.setPadding(8, 16, 8, 16);
			holder.mItemImg.setScaleType(ScaleType.FIT_XY);
			
			holder.mItemTitle = (TextView)convertView.findViewById(R.id.topic_detail_list_item_title_tv);
			holder.mItemLikes = (TextView)convertView.findViewById(R.id.topic_detail_list_item_likes_tv);
			holder.mItemComments = (TextView)convertView.findViewById(R.id.topic_detail_list_item_comments_tv);
			holder.mItemLikeBtn = (Button)convertView.findViewById(R.id.topic_detail_list_item_like_btn);
			holder.mItemOwner = (TextView)convertView.findViewById(R.id.topic_detail_list_item_top_sender_tv);
			holder.mItemSendTime = (TextView)convertView.findViewById(R.id.topic_detail_list_item_top_sender_time_tv);
			holder.mItemShareBtn = (Button)convertView.findViewById(R.id.topic_detail_list_item_share_btn);
			holder.mItemCommentBtn = (Button)convertView.findViewById(R.id.topic_detail_list_item_comment_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
			// A reused row may have been switched to CENTER_CROP by an earlier image-load
			// callback, so FIT_XY is restored before binding.
			holder.mItemImg.setScaleType(ScaleType.FIT_XY);
		}
		final TopicPost value = mDatas.get(position);
		if(value != null) {
			
			// The like count is formatted into a string resource and always shown; it becomes a
			// link to the list of likers only when the count is above zero.
			String sLike = mContext.getString(R.string.topic_detail_list_like, value.getLikeNum());
			holder.mItemLikes.setText(sLike);
			if(value.getLikeNum() > 0) {
				if(value.isLike()) {
					holder.mItemLikes.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
				} else {
					holder.mItemLikes.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
				}
				// The post is stored as the tag so the click handler opens the liker list for the
				// post bound now, not for an earlier occupant of this recycled view.
				holder.mItemLikes.setTag(value);
				holder.mItemLikes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if(view.getTag() != null ) {
							TopicPost temp = (TopicPost)view.getTag();
							if(temp != null) {
								IntentManager.goTopicPostLikeActivity(mContext, temp.getPostId());
							}
						}
						
					}
				});
			} else {
				holder.mItemLikes.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
				// Tag and listener are cleared so a recycled row with zero likes cannot open
				// another post's liker list.
				holder.mItemLikes.setTag(null);
				holder.mItemLikes.setOnClickListener(null);
			}
			// A user type of 1 shows the badge; INVISIBLE rather than GONE keeps the header layout
			// the same width for all rows.
			if(value.getUserType() == 1) {
				holder.mItemTopSenderTalnet.setVisibility(View.VISIBLE);	
			} else {
				holder.mItemTopSenderTalnet.setVisibility(View.INVISIBLE);
			}
			
			if(value.isLike()) {
				holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
			} else {
				holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
			}
			
			String sComment=mContext.getString(R.string.topic_item_detail_comments_tip, value.getCommentNum());
			holder.mItemComments.setText(sComment);
			
			if(StringUtil.isNotBlank(value.getPostId())) {
				// The report button's handler reads the post id from this tag.
				holder.mItemTopMore.setTag(value.getPostId());
			}
			
			if(StringUtil.isNotBlank(value.getNickName()))
				holder.mItemOwner.setText(value.getNickName());
			else
				holder.mItemOwner.setText("-");
				
			if(StringUtil.isNotBlank(value.getUserId())) {
				// Both the avatar and the nickname carry the user id as a tag; the avatar's
				// listener is set further down for every row, but it acts only when this tag is
				// non-blank.
				holder.mItemTopSender.setTag(value.getUserId());
				holder.mItemOwner.setTag(value.getUserId());
				holder.mItemOwner.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view) {
						if(view.getTag() != null) {
							String uid = (String)view.getTag();
							if(StringUtil.isNotBlank(uid)) {
								IntentManager.goUserShowActivity(mContext, uid, 1);
							}
						}
					}
				});
			} else {
				// Cleared so that tapping the avatar or name on a recycled row does nothing
				// instead of opening the previous row's profile.
				holder.mItemTopSender.setTag(null);
				holder.mItemOwner.setTag(null);
				holder.mItemOwner.setOnClickListener(null);
			}
			
			// The image click handler reads the whole post from this tag.
			holder.mItemImg.setTag(value);
			if(StringUtil.isNotBlank(value.getImgPath())) {
				String imgPath = value.getImgPath();
				// With an image, the view becomes a full-screen-width square with no margins or
				// padding. For example, on a 1080 px screen it is 1080 x 1080.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mWidth);
				params.setMargins(0, 0, 0, 0);
				holder.mItemImg.setLayoutParams(params);
				holder.mItemImg.setPadding(0, 0, 0, 0);
				EvlaRiaApplication.mImageLoader.displayImage(imgPath, 
						holder.mItemImg, 
						EvlaRiaApplication.mImageDefaultOptions, 
							new XQImageLoadingListener(mContext) {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									// Worked example for the scale choice: 800x400 gives 800 % 400
									// = 0, so FIT_XY; 800x600 leaves 200, so CENTER_CROP.
									if(view != null && view instanceof ImageView &&
											loadedImage != null) {
										// stretch when the width is a multiple of the height, otherwise crop
										if(loadedImage.getWidth()%loadedImage.getHeight()==0) {
											((ImageView)view).setScaleType(ScaleType.FIT_XY);
										} else {
											((ImageView)view).setScaleType(ScaleType.CENTER_CROP);
										}
									}
								}
							});
			} else {
				// Without an image, any pending load for this recycled view is cancelled so a late
				// result cannot fill it. The inset mImageWidth square and padding from inflation
				// are then restored, and the placeholder background is shown.
				EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.mItemImg);
				ViewGroup.LayoutParams params = holder.mItemImg.getLayoutParams();
				params.height = mImageWidth;
				params.width = mImageWidth;
				holder.mItemImg.setLayoutParams(params);
				holder.mItemImg.setPadding(8, 16, 8, 16);
				holder.mItemImg.setImageResource(-1);
				holder.mItemImg.setBackgroundResource(R.drawable.default_img_bg);
			}
			
			EvlaRiaApplication.mImageLoader.displayImage(value.getAvaPath(), 
					holder.mItemTopSender, 
					EvlaRiaApplication.mImageAvatarDefaultOptions, 
						new XQImageLoadingListener(mContext));
			
			// The post time is formatted with the pattern yy-M-d by the app's date helper.
			holder.mItemSendTime.setText(
					EvlaRiaUtil.getXQFormatDate(mContext, value.getTime(), "yy-M-d"));
			
			if(StringUtil.isNotBlank(value.getDesc())) {
				holder.mItemTitle.setVisibility(View.VISIBLE);
				holder.mItemTitle.setText(value.getDesc());
			} else {
				// GONE removes the description's space entirely when the post has no text.
				holder.mItemTitle.setVisibility(View.GONE);
			}
			
			holder.mItemShareBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(value != null) {
						// The post is fetched again by position through getItem, which returns
						// null if the list has shrunk, so no share is built for a missing row.
						TopicPost tp = getItem(position);
						if(tp != null) {
							ShareMessage shareMessage = new ShareMessage();
							shareMessage.setTitle(mTopicTitle);
							shareMessage.setDescription(tp.getDesc());
							shareMessage.setTargetUrl(tp.getPostUrl());
							shareMessage.setImgUrl(tp.getImgPath());
							shareMessage.setShareType(EShareType.WEB);
							shareMessage.setShareFrom("app:talks_detail");
							IntentManager.goShareActivity(mContext, shareMessage);
						}
					}
				}
			});
			
			holder.mItemTopSender.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					if(view.getTag() != null) {
						String uid = (String)view.getTag();
						if(StringUtil.isNotBlank(uid)) {
							IntentManager.goUserShowActivity(mContext, uid, 1);
						}
					}
				}
			});
			
			holder.mItemCommentBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					// Opens the comment screen with this row's position, the topic id and the post
					// id.
					IntentManager.goTopicPostCommentActivity(
							mContext, position, mTopicId, value.getPostId(), 
							514);
				}
			});
			
			holder.mItemTopMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(view.getTag() != null) {
						String pid = (String)view.getTag();
						// The post id comes from the tag set during binding.
						IntentManager.goTopicPostReportActivity(mContext, pid);
					}
				}
			});
			
			holder.mItemImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(view.getTag() != null) {
						TopicPost tp = (TopicPost)view.getTag();
						if(tp != null) {
							if(StringUtil.isNotBlank(tp.getOpURL()) 
									&& (tp.getOpURL().startsWith("http://") 
											|| tp.getOpURL().startsWith("https://"))) {
								
								// The share log is sent with a null user id when nobody is logged
								// in or the user id is blank.
								String uid = null;
								if(EvlaRiaApplication.mUser != null && 
										StringUtil.isNotBlank(EvlaRiaApplication.mUser.getUserId())) {
									uid = EvlaRiaApplication.mUser.getUserId();
								}
								EvlaRiaApplication.mEvlaRiaFuture.shareLog(uid, tp.getPostId());
								Uri uri = Uri.parse(tp.getOpURL());
								// ACTION_VIEW with the parsed URI lets the system choose an app,
								// usually a browser.
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								mContext.startActivity(it);
							} else {
								IntentManager.goTopicItemDetailActivity(mContext, tp.getPostId());
							}
						}
					}
				}
			});
			
			// One shared listener serves every like button; it finds its post through the position
			// stored as the button's tag.
			holder.mItemLikeBtn.setOnClickListener(mLikeListener);
			holder.mItemLikeBtn.setTag(position);
			// This later block sets the like button icon again; in the not-liked state it uses the
			// plain like icon instead of the dark one, and this call is the one that stays.
			if(value.isLike()) {
				holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
			} else {
				holder.mItemLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.topic_detail_like_icon, 0, 0, 0);
			}
			
			// the slide-up animation is played only once per post
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.topic_detail_list_item_slide_up);
			anim.setAnimationListener(new AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The id is recorded only when the animation ends, so a row that is rebound
					// before that point will start the animation again.
					mPlayedAnimList.add(value.getPostId());
				}
			});
			if(!mPlayedAnimList.contains(value.getPostId())) {
				convertView.startAnimation(anim);
			}
		}
		
		return convertView;
	}

	/**
	 * With no logged-in user, a tap goes to login. Otherwise the button is disabled before the
	 * asynchronous request, which stops double taps; the like or unlike callback enables it again
	 * on every outcome.
	 */
	private OnClickListener mLikeListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view.getTag() != null) {
				if(EvlaRiaApplication.mUser == null ) {
					IntentManager.goLoginActivity(mContext);
				} else {
					Integer pos = (Integer)view.getTag();
					if(pos != null) {
						TopicPost value = getItem(pos);
						if(value != null) {
							Button mBtnLike = (Button)view;
							mBtnLike.setEnabled(false);
							if(value.isLike()) {
								unLike(mBtnLike, value, pos);
							} else {
								like(mBtnLike, value, pos);
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Appends to the current posts. A null or empty list adds nothing, but the redraw still
	 * happens.
	 */
	public void update(List<TopicPost> list) {
		if(!ListUtil.isEmpty(list)) {
			mDatas.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces all posts. A null or empty list leaves the adapter empty.
	 */
	public void add(List<TopicPost> list) {
		mDatas.clear();
		if(!ListUtil.isEmpty(list)) {
			mDatas.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Positions that no longer hold this post, and null posts, are ignored.
	 */
	private void replaceData(int pos,TopicPost value) {
		// The identity check (==) means the redraw happens only if the row still holds the same
		// object that the request changed. If the list was replaced while the request was pending,
		// the position is ignored.
		if(pos >= 0 && value != null && pos < mDatas.size() && mDatas.get(pos) == value) {
			mDatas.set(pos, value);
			notifyDataSetChanged();
		}
	}
	
	public String getTopicTitle() {
		return mTopicTitle;
	}
	
	public void setTopicTitle(String mTopicTitle) {
		this.mTopicTitle = mTopicTitle;
	}
	
	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class Holder {
		
		RoundImageView mItemTopSender;
		ImageButton mItemTopMore;
		ImageView mItemImg;
		ImageView mItemTopSenderTalnet;
		
		TextView mItemLikes;
		TextView mItemTitle;
		Button mItemLikeBtn;
		TextView mItemOwner;
		TextView mItemComments;
		TextView mItemSendTime;
		Button mItemShareBtn;
		Button mItemCommentBtn;
	}
	
	private void initImageViewWidth() {
		DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
		int screenWidth = dev.getWidth();
		// The 24 dp are turned into pixels with the density. For example, 1080 px at density 3
		// gives 1080 - 72 = 1008.
		mImageWidth = (int)(screenWidth - 24 * dev.getDensity());
		mWidth = dev.getWidth();
	}
	
	/**
	 * On a true result the post is marked liked and its count goes up by one (for example, 4
	 * becomes 5). replaceData then redraws the rows, so the count text and its icon update too.
	 */
	private void like(final Button mBtnLike, final TopicPost value, final int pos) {
		TopicPostLikeReq req = new TopicPostLikeReq();
		req.setPostId(value.getPostId());
		req.setUserId(EvlaRiaApplication.mUser.getUserId());
		req.setTopicId(mTopicId);
		EvlaRiaApplication.mEvlaRiaFuture.topicPostLike(req, new EvlaRiaFutureListener(mContext) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				Boolean b = (Boolean)result.getAttach();
				if(b) {
					mBtnLike.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_detail_liked_pink_icon, 0, 0, 0);
					int likeNum = value.getLikeNum() + 1;
					value.setLike(true);
					value.setLikeNum(likeNum);
					replaceData(pos, value);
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
	
	/**
	 * The reverse of like: on a true result the post is marked not liked and its count drops by
	 * one (for example, 5 becomes 4). The button is enabled again through onFinish on all three
	 * outcomes.
	 */
	private void unLike(final Button mBtnLike, final TopicPost value, final int pos) {
		TopicPostDelLikeReq req = new TopicPostDelLikeReq();
		req.setPostId(value.getPostId());
		req.setUserId(EvlaRiaApplication.mUser.getUserId());
		req.setTopicId(mTopicId);
		EvlaRiaApplication.mEvlaRiaFuture.topicPostDelLike(req, new EvlaRiaFutureListener(mContext) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				Boolean b = (Boolean)result.getAttach();
				if(b) {
					mBtnLike.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.topic_detail_like_dark_icon, 0, 0, 0);
					int likeNum = value.getLikeNum() - 1;
					value.setLike(false);
					value.setLikeNum(likeNum);
					replaceData(pos,value);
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
			
			void onFinish() {
				mBtnLike.setEnabled(true);
			}
		});
	}
}
