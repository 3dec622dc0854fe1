/*
 * Fills a grid of at most six square product tiles from a list of Feed items. Positions 0 to 4
 * show a product image and a like toggle with its count, and tapping the tile opens product
 * detail. Position 5 is replaced by a "more" tile that opens the page of the user held in mUserId.
 * The like toggle flips the Feed's own flag, swaps the icon, records a HeatMap event and sends the
 * like or unlike request; with no logged-in user it opens login instead. Tile size is fixed in the
 * constructor, so refresh only swaps the data and the user id.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.Feed;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class PeopleLikeGridAdapter extends BaseAdapter{
	
	/**
	 * HeatMap event keys; each event here is stored under "header" with mPosition+1, not the
	 * tapped tile's index.
	 */
	private static final String STROLL_PEOPLE_PRODUCT = "stroll_people_product";
	private static final String STROLL_PEOPLE_LIKE = "stroll_people_like";
	private static final String STROLL_PEOPLE_UNLIKE = "stroll_people_unlike";
	
	private Context		mContext;
	private LayoutInflater	mInflater;
	
	private List<Feed>		mFeeds;
	private int			mNewWidth;
	
	private String 			mUserId;
	
	/**
	 * Not assigned anywhere in this class; callers set it, and every HeatMap event here records
	 * its value plus one.
	 */
	public int mPosition;
	
	public PeopleLikeGridAdapter(Context context,List<Feed> feeds,String userId){
		mContext 	= context;
		mFeeds		= feeds;
		mUserId		= userId;
		
		mInflater 	= LayoutInflater.from(context);
		
        DeviceUtil.Device device = DeviceUtil.getDevice( mContext);
        // Side of a square tile: the screen width minus 92dp (46dp twice), halved; e.g. 1080px at
        // density 3 gives (1080 - 276) / 2 = 402px.
        mNewWidth = (int)((device.getWidth() - 46 * 2 * device.getDensity() )/2);
	}
	
	@Override
	public int getCount() {
		int count = ListUtil.getCount(mFeeds);
		// Capped at six so that position 5, the last slot, can become the "more" tile; with fewer
		// than six feeds no "more" tile appears.
		if(count>6){
			count=6;
		}
		return count;
	}

	@Override
	public Feed getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_trend_grid_item, null);
			holder = new Holder();
			// 商品信息
			holder.mLlProduct = (LinearLayout)convertView.findViewById(R.id.trend_grid_id_product);
			holder.mIvImage = (ImageView)convertView.findViewById(R.id.trend_grid_id_image);
			holder.mTvIsLike = (TextView)convertView.findViewById(R.id.trend_grid_id_islike);
			holder.mTvMore = (TextView)convertView.findViewById(R.id.trend_grid_id_more);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// A recycled view may still hold FIT_CENTER from its last load; resetting to FIT_XY
			// lets the placeholder fill the tile until the load listener switches it back.
			holder.mIvImage.setScaleType(ScaleType.FIT_XY);
		}
		
		final Feed value = mFeeds.get(position);
		
		// The feed at index 5 is fetched but not shown; its slot links to the user page instead.
		if(position==5){
			holder.mLlProduct.setVisibility(View.GONE);
			holder.mTvMore.setVisibility(View.VISIBLE);
			holder.mTvMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentManager.goNormalUserActivity(mContext, mUserId);
				}
			});
			
			// Sizes the "more" tile to the same square as the product images so the grid stays
			// even.
			RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams)holder.mTvMore.getLayoutParams();
			lpImage.width = mNewWidth;
			lpImage.height = mNewWidth;
		}else{
			holder.mLlProduct.setVisibility(View.VISIBLE);
			holder.mTvMore.setVisibility(View.GONE);
			holder.mLlProduct.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HeatMap.getInstance().put(STROLL_PEOPLE_PRODUCT, "header", mPosition+1);
					IntentManager.goProductDetailActivityA(mContext, value.getProductId()+"","evlaria");
				}
			});
			
			// The image's parent is a LinearLayout here, while the "more" view above sits in a
			// RelativeLayout, so each cast matches its own parent.
			LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams)holder.mIvImage.getLayoutParams();
			lpImage.width = mNewWidth;
			lpImage.height = mNewWidth;
			
			
			// 加载商品图片
			AustriaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvImage, 
					AustriaApplication.mImageDefaultOptions,
					new XQImageLoadingListener(mContext) {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (view != null && view instanceof ImageView) {
								((ImageView)view).setScaleType(ScaleType.FIT_CENTER);
							}
						}
					});
			
			
			// 该商品是否被赞,被赞多少次
			if (value.isHasFaver()) {
				holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
			}else {
				holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
			}
			holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike,value.getFavNum()));
			
			// Final copy of the holder so the click listener can update the icon of the row it was
			// bound to.
			final Holder likeHolder = holder;
			holder.mTvIsLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AustriaApplication.mUser != null) {
						String userId = AustriaApplication.mUser.getUserId();
						// The toggle reads the flag on the Feed itself, so repeated taps alternate
						// like and unlike, and the new state lasts while the same Feed object is
						// in the list. The count text is not changed here.
						if (!value.isHasFaver()) {
							value.setHasFaver(true);
							likeHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
							HeatMap.getInstance().put(STROLL_PEOPLE_LIKE, "header", mPosition+1);
							AustriaApplication.mAustriaFuture.likeProduct(userId, value.getProductId(), null);
						} else {
							value.setHasFaver(false);
							likeHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
							HeatMap.getInstance().put(STROLL_PEOPLE_UNLIKE, "header", mPosition+1);
							AustriaApplication.mAustriaFuture.unLikeProduct(userId, value.getProductId(), null);
						}
					} else {
						IntentManager.goLoginActivity(mContext);
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Stores the caller's list reference rather than a copy; getCount still caps it at six.
	 */
	public void refresh(List<Feed> Feeds,String userId){
		this.mFeeds = Feeds;
		this.mUserId = userId;
		this.notifyDataSetChanged();
	}
	
	class Holder {
		public LinearLayout	mLlProduct;
		public ImageView	mIvImage;
		public TextView 	mTvIsLike;
		public TextView		mTvMore;
	}
}
