/*
 * Lays out up to six square product cells for one person's row, each with an image, a like toggle
 * and a like count, while the cell at index 5 becomes a "more" tile that opens the user's page.
 * PeopleLikeAdapter sets mPosition and calls refresh with the row's feeds and user id on each
 * bind. A like click flips the Feed's flag and icon at once, logs to HeatMap and sends a like or
 * unlike request for the logged-in user, or opens login when no user is logged in.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class PeopleLikeGridAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<Feed> mFeeds;
	private LayoutInflater mInflater;
	private String mUserId;
	private int mNewWidth;
	/**
	 * Index of the owning row, written by PeopleLikeAdapter on each bind; click logs record
	 * mPosition+1.
	 */
	public int mPosition;
	private static final String STROLL_PEOPLE_PRODUCT = "stroll_people_product";
	private static final String STROLL_PEOPLE_UNLIKE = "stroll_people_unlike";
	private static final String STROLL_PEOPLE_LIKE = "stroll_people_like";
	
	public PeopleLikeGridAdapter(Context context,List<Feed> feeds,String userId ){
		mContext = context;
		mFeeds = feeds;
		mUserId = userId;
		mInflater = LayoutInflater.from(mContext);
		DeviceUtil.Device mDeviceAttr = DeviceUtil.getDevice(mContext);
		// Half the screen width after removing 46dp from each side; a 1080px screen at density 3
		// gives (1080 - 276) / 2 = 402px, used as both width and height of every cell.
		mNewWidth = (int) ((mDeviceAttr.getWidth() - 46*2*mDeviceAttr.getDensity())/2);
	}
	
	@Override
	public int getCount() {
		int count =  ListUtil.getCount(mFeeds);
		// Caps the grid at six cells however many feeds the list holds.
		if(count > 6){
			count = 6;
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
	public View getView(final int position, View convertView,final ViewGroup parent) {
		final Holder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_trend_grid_item, null);
			holder = new Holder();
			holder.mLlProduct = (LinearLayout) convertView.findViewById(R.id.trend_grid_id_product);
			holder.mIvImage = (ImageView) convertView.findViewById(R.id.trend_grid_id_image);
			holder.mTvIsLike = (TextView) convertView.findViewById(R.id.trend_grid_id_islike);
			holder.mTvMore = (TextView) convertView.findViewById(R.id.trend_grid_id_more);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
			// A cell reused from an already loaded image goes back to FIT_XY until
			// onLoadingComplete below switches it to FIT_CENTER for the new image.
			holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		final Feed value = mFeeds.get(position);
		// Index 5, the sixth and last cell, becomes the more tile, opening the user's page with
		// the same arguments as the avatar click in the row adapter.
		if(position == 5){
			holder.mLlProduct.setVisibility(View.GONE);
			holder.mTvMore.setVisibility(View.VISIBLE);
			holder.mTvMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentManager.goUserShowActivity(mContext,mUserId, 1);
				}
			});
			RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams)holder.mTvMore.getLayoutParams();
			// Sizes the more tile to match the square product cells.
			lpImage.width = mNewWidth;
			lpImage.height = mNewWidth;
		}else{
			holder.mLlProduct.setVisibility(View.VISIBLE);
			holder.mTvMore.setVisibility(View.GONE);
			holder.mLlProduct.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HeatMap.getInstance().put(STROLL_PEOPLE_PRODUCT, "header", mPosition+1);//热点 进入商品详情
					IntentManager.goProductDetailActivityA(mContext,value.getProductId()+"","evlaria");
				}
			});
			LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams)holder.mIvImage.getLayoutParams();
			lpImage.width = mNewWidth;
			lpImage.height = mNewWidth;
			
			EvlaRiaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvImage,EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(mContext){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if(view != null && view instanceof ImageView){
						((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
					}	
				}
			});
			// The icon is read from the Feed's stored flag on each bind, so changes made by the
			// click handler or by the row adapter's addFaver/delFaver show after the next redraw.
			if(value.isHasFaver()){
				holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
			}else{
				holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
			}
			holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike, value.getFavNum()));
			final Holder itemHolder = holder;
			holder.mTvIsLike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no logged-in user the click opens login, which needs mContext to be an
					// Activity.
					if(EvlaRiaApplication.mUser != null){
						final String userId = EvlaRiaApplication.mUser.getUserId();
						// The flag and icon flip before the request is sent; the count text keeps
						// its value until the cell is bound again.
						if(!value.isHasFaver()){
							value.setHasFaver(true);
							itemHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
							HeatMap.getInstance().put(STROLL_PEOPLE_LIKE , "header", mPosition+1);//热点 点击收藏
							EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId, value.getProductId(), new EvlaRiaFutureListener(mContext));
						}else{
							value.setHasFaver(false);
							itemHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
							HeatMap.getInstance().put(STROLL_PEOPLE_UNLIKE , "header", mPosition+1);//热点 取消收藏
							EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(userId, value.getProductId(), new EvlaRiaFutureListener(mContext));
						}
					}else{
						IntentManager.goLoginActivity((Activity) mContext);
					}
				}
			});
		}
		return convertView;
	}
	
	class Holder{
		public LinearLayout mLlProduct;
		public ImageView mIvImage;
		public TextView mTvIsLike;
		public TextView mTvMore;
	}
	
	public void refresh(List<Feed> feeds ,String userId){
		// Called by the row adapter on every row bind, which is how a recycled grid shows a
		// different person's products.
		mFeeds = feeds;
		mUserId = userId;
		notifyDataSetChanged();
	}
}
