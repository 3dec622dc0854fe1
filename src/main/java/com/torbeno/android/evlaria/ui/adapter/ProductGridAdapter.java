/*
 * Binds a list of ActionItem entries to square cells in a two-column grid, each with an image and
 * a like count that doubles as a like toggle. getView reuses recycled cells through Holder,
 * rebinds the click listeners to the current item, sizes the image to mNewWidth and loads it
 * through the shared image loader. Type 2 items are handled as products and type 24 items as topic
 * posts, and the type chooses both the detail screen opened on tap and the like or unlike request
 * sent. refresh replaces the list wholesale, which is how ProductListAdapter feeds each group's
 * items into this grid.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.ActionItem;
import com.torbeno.android.evlaria.data.bean.req.TopicPostDelLikeReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostLikeReq;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

/**
 * 商品图片列表适配器
 * 
 */
public class ProductGridAdapter extends BaseAdapter {
	/** 上下文 */
	private Activity mContext;
	/** 视图生成器 */
	private LayoutInflater mInflater;
	/** 商品列表 */
	private List<ActionItem> mProducts;
	/**
	 * Index of the enclosing row, given at construction and fixed for this adapter; it is reported
	 * one-based to HeatMap when a product is tapped.
	 */
	private int mposition;
	private int mNewWidth;

	public ProductGridAdapter(Activity context, List<ActionItem> products,
			int position) {
		super();
		mContext = context;
		mProducts = products;
		mInflater = LayoutInflater.from(context);
		mposition = position;
		// Cell side in pixels is the screen width minus 36dp, halved; for example, a width of 1080
		// px at density 3 gives (1080 - 108) / 2 = 486.
		DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
		// two columns, 36dp of horizontal spacing in total
		mNewWidth = (int) ((device.getWidth() - 36.0F * device.getDensity()) / 2.0F);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mProducts);
	}

	@Override
	public ActionItem getItem(int position) {
		// Returns null instead of throwing when the list is null or empty or when position is past
		// the last index.
		if (mProducts != null && mProducts.size() > 0) {
			if (position <= (mProducts.size() - 1)) {
				return mProducts.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_product_grid_item, null);
			holder = new Holder();
			holder.mLlRoot = (LinearLayout) convertView
					.findViewById(R.id.product_grid_id_root);
			holder.mIvImage = (ImageView) convertView
					.findViewById(R.id.product_grid_id_image);
			holder.mTvIsLike = (TextView) convertView
					.findViewById(R.id.product_grid_id_islike);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// A recycled view may still carry FIT_CENTER from its previous image, so resetting to
			// FIT_XY lets the placeholder fill the square until the new image's completion
			// callback switches it back.
			holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		final ActionItem value = mProducts.get(position);
		// Listeners are set on every bind, not only at inflation, so a recycled cell acts on the
		// item it now shows rather than the one it first displayed.
		holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (value.getType() == 2) {
					HeatMap.getInstance().put("normal_user_like", "header",
							mposition + 1);
					IntentManager.goProductDetailActivityA(mContext,
							value.getId(), "evlaria");
				} else if (value.getType() == 24) {
					IntentManager.goTopicItemDetailActivity(mContext,
							value.getId());
				}
			}
		});

		// Width and height both take mNewWidth, so every image cell is square.
		LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.mIvImage
				.getLayoutParams();
		lpImage.width = mNewWidth;
		lpImage.height = mNewWidth;
		AustriaApplication.mImageLoader
				.displayImage(value.getImage(), holder.mIvImage,
						AustriaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(mContext) {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								// Once the bitmap has arrived, FIT_CENTER shows it whole inside
								// the square without stretching it.
								if (view != null && view instanceof ImageView) {
									((ImageView) view)
											.setScaleType(ImageView.ScaleType.FIT_CENTER);
								}
							}
						});
		// The icon reflects the item's local like flag, while the count text comes from getFavNum.
		if (value.isHasFaver()) {
			holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.common_small_liked_ic, 0, 0, 0);
		} else {
			holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.common_small_like_ic, 0, 0, 0);
		}
		holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike,
				value.getFavNum()));
		holder.mTvIsLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a logged-in user, the tap only opens the login screen and changes
				// nothing else.
				if (AustriaApplication.mUser != null) {
					String userId = AustriaApplication.mUser.getUserId();
					// The flag and icon flip at once, before the request is sent; the request gets
					// a null callback, so its outcome never reaches this cell, and the count text
					// keeps the value bound earlier.
					if (value.isHasFaver()) {
						value.setHasFaver(false);
						holder.mTvIsLike
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.common_small_like_ic, 0, 0,
										0);
						// Product ids go through Integer.parseInt, so type 2 ids must be decimal
						// integer strings, while topic posts send the id as text together with the
						// item's topic id.
						if (value.getType() == 2) {
							AustriaApplication.mAustriaFuture.unLikeProduct(
									userId,
									Integer.parseInt(value.getId()), null);
						} else if (value.getType() == 24) {
							TopicPostDelLikeReq topicPostDelLikeReq = new TopicPostDelLikeReq();
							topicPostDelLikeReq.setUserId(userId);
							topicPostDelLikeReq.setTopicId(value.getTopicId());
							topicPostDelLikeReq.setPostId(value.getId());
							AustriaApplication.mAustriaFuture.topicPostDelLike(
									topicPostDelLikeReq, null);
						}
					} else {
						value.setHasFaver(true);
						holder.mTvIsLike
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.common_small_liked_ic, 0, 0,
										0);
						if (value.getType() == 2) {
							AustriaApplication.mAustriaFuture.likeProduct(
									userId,
									Integer.parseInt(value.getId()), null);
						} else if (value.getType() == 24) {
							TopicPostLikeReq topicPostLikeReq = new TopicPostLikeReq();
							topicPostLikeReq.setUserId(userId);
							topicPostLikeReq.setTopicId(value.getTopicId());
							topicPostLikeReq.setPostId(value.getId());
							AustriaApplication.mAustriaFuture.topicPostLike(
									topicPostLikeReq, null);
						}

					}
				} else {
					IntentManager.goLoginActivity(mContext);
				}
			}
		});
		return convertView;
	}

	/**
	 * Keeps the given list reference rather than copying it, so later changes to the caller's list
	 * appear on the next bind.
	 */
	public void refresh(List<ActionItem> products) {
		mProducts = products;
		notifyDataSetChanged();
	}

	/**
	 * Caches the cell's child views in the view tag, so rebinding a recycled cell skips
	 * findViewById.
	 */
	class Holder {
		public LinearLayout mLlRoot;
		public ImageView mIvImage;
		public TextView mTvIsLike;
	}
}
