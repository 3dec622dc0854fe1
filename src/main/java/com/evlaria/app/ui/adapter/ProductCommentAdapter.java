/*
 * Shows a product's comments as list rows: the owner feeds comments in through update or add, and
 * getView binds each one to a recycled row holding the time, nickname, avatar, text with an
 * optional reply-to prefix, and a strip of thumbnails. The type passed in picks the row layout and
 * thumbnail size, and decides whether the list is capped at two rows or shows every comment.
 * Touching a row's reply view either broadcasts a reply request for that comment or opens login,
 * depending on whether the application holds a current user.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {

	/**
	 * Backing list in display order; add(Comment) puts new entries at index 0, so the newest added
	 * comment comes first.
	 */
	private List<Comment> mDatas = new ArrayList<Comment>();

	private Activity mActivity;
	private int mProductId;
	/**
	 * Type 1 means the full list with the larger layout; any other value means a preview of at
	 * most two rows.
	 */
	private int mType = 0;
	/**
	 * Refreshed from the application's user on each reply touch rather than fixed at construction.
	 */
	private User mUser;
	private DeviceUtil.Device mDevice;
	
	public ProductCommentAdapter(int productId, int type,
			Activity activity) {
		this.mActivity = activity;
		this.mProductId = productId;
		this.mType = type;
		mDevice = DeviceUtil.getDevice(mActivity);
	}

	/**
	 * Leaves mType at 0, giving the two-row preview.
	 */
	public ProductCommentAdapter(int productId, Activity activity) {
		this.mActivity = activity;
		this.mProductId = productId;
		mDevice = DeviceUtil.getDevice(mActivity);
	}

	@Override
	public int getCount() {
		// Outside type 1 the count is capped at two, so five comments show as two rows while
		// getTotal still reports five.
		int count = mDatas.size();
		if(mType != 1){
			if (count > 2)
				count = 2;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Comment; callers needing the data use getDatas.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; its child lookups are cached
		// in a ViewHolder kept in the view's tag.
		if (convertView == null) {
			if (mType == 1) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_product_comment_view_1, null);
			} else {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_product_comment_view, null);
			}
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.reply = (TextView) convertView
					.findViewById(R.id.comment_reply);
			holder.username = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.headImage = (RoundImageView) convertView
					.findViewById(R.id.head_image);
			holder.commentImages = (LinearLayout) convertView
					.findViewById(R.id.product_comment_images_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = mDatas.get(position);
		if (comment != null ){
			holder.commentTime.setText(comment.getTime());
			// The reply prefix is used only when there is a positive target id and a non-blank
			// target nickname; the formatted string is parsed as HTML and the plain comment text
			// is appended after it.
			if(comment.getTowardId() > 0 && !StringUtil.isBlank(comment.getTowardNick())) {
				String content = mActivity.getString(
						R.string.replay_comment_at_01,
						comment.getTowardNick());
				holder.content.setText(Html.fromHtml(content));
				holder.content.append(comment.getContent());
			} else {
				holder.content.setText(comment.getContent());
			}
			// The user id is kept on the avatar so its click listener can read it back.
			holder.headImage.setTag(comment.getUserId());
			EvlaRiaApplication.mImageLoader.displayImage(
					comment.getAvaPath(), holder.headImage,
					EvlaRiaApplication.mImageAvatarDefaultOptions,new XQImageLoadingListener(mActivity));
			
			holder.username.setText(comment.getNick());
			holder.reply.setTag(comment.getTowardId());
			if(ListUtil.isNotEmpty(comment.getImages())){
				List<ImageView> images = new ArrayList<ImageView>();
				for(String img : comment.getImages()){
					ImageView image = new ImageView(mActivity);
					// Thumbnail side is 60 or 50 density-independent units turned into pixels,
					// e.g. 50 × 2.0 density = 100 px square.
					int width = (int)((mType==1?60:50) *mDevice.getDensity());
					image.setLayoutParams(new LinearLayout.LayoutParams(width,width));
					image.setPadding(0, 5, 10, 5);
					// The URL in the tag is both the click target and the check used when the load
					// completes.
					image.setTag(img);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(view.getTag() != null){
								String url = (String)view.getTag();
								if(StringUtil.isNotBlank(url))
									IntentManager.goImageActivity(mActivity, url);
							}
						}
					});
					EvlaRiaApplication.mImageLoader.displayImage(img, image,
							EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mActivity){
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									if(view != null && view instanceof ImageView){
										ImageView iv = (ImageView)view;
										iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
										if(iv.getTag() != null){
											String url = (String)iv.getTag();
											// The bitmap is applied only if the view still carries
											// the URL that was loaded, so a late result cannot
											// overwrite an image bound to another URL.
											if(StringUtil.isNotBlank(url) && url.equals(imageUri)){
												iv.setImageBitmap(loadedImage);
											}
										}
									}
								}
							});
					
					if(!images.contains(image))
						images.add(image);
				}
				// An untagged strip gets the new thumbnails added directly; a tagged one is
				// rebuilt only when the new list's hash differs from the stored list's, which for
				// an ArrayList combines the hashes of its views.
				if( holder.commentImages.getTag() == null){
					LogUtil.d("------> tag is null ["+ position +"] images.size=" + images.size());
					for(ImageView iv : images){
						holder.commentImages.addView(iv);
					}
					holder.commentImages.setTag(images);
				} else {
					LogUtil.d("------> tag not null ["+ position +"] images.size=" + images.size());
					List<ImageView> tmp = (List<ImageView>)holder.commentImages.getTag();
					if(images.hashCode() != tmp.hashCode()){
						holder.commentImages.removeAllViews();
						for(ImageView iv : images){
							holder.commentImages.addView(iv);
						}
						holder.commentImages.setTag(images);
					}
				}
			} else {
				// Without images the strip is emptied and its tag cleared so a recycled row shows
				// none of the previous comment's thumbnails.
				holder.commentImages.removeAllViews();
				holder.commentImages.setTag(null);
			}
			
			holder.headImage
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentManager.goUserShowActivity(
									mActivity, (String)v.getTag(), 1);
						}
					});

			// A touch listener fires for every touch event, not just a completed tap; returning
			// false leaves the event unconsumed for the view's own handling.
			holder.reply.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mUser = EvlaRiaApplication.mUser;
					if (mUser != null) {
						IntentManager
								.sendCommentReplyBroadcast(
										mActivity, comment);
					} else {
						IntentManager
								.goLoginActivity(mActivity);
					}
					return false;
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView commentTime;
		RoundImageView headImage;
		TextView username;
		TextView reply;
		TextView content;
		LinearLayout commentImages;
	}

	public void update(List<Comment> list) {
		// Null or empty input is ignored, so update cannot clear the list.
		if (ListUtil.isNotEmpty(list)) {
			mDatas.clear();
			mDatas.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void add(Comment comment) {
		if (comment != null) {
			mDatas.add(0, comment);
			notifyDataSetChanged();
		}
	}

	public void add(List<Comment> list) {
		if (ListUtil.isNotEmpty(list)) {
			mDatas.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike getCount, this reports every stored comment regardless of the two-row cap.
	 */
	public int getTotal() {
		return ListUtil.isNotEmpty(mDatas) ? mDatas.size() : 0;
	}

	public List<Comment> getDatas() {
		// Returns the live backing list; changing it without notifyDataSetChanged leaves the list
		// view out of step.
		return this.mDatas;
	}
}
