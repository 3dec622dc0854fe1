/*
 * Shows topic products in a list, each with a square image, a like label with its count and a
 * description. The image side is computed once in the constructor from the screen width. Tapping a
 * row logs a heat-map event with the 1-based position and opens the product detail. Tapping the
 * like label flips the product's liked flag and icon at once, logs an event and sends a like or
 * unlike request, or it opens login when no user is signed in. refresh swaps in a new list.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.TopicProduct;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

/**
 * Description:专辑更多
 */

public class TopicMoreAdapter extends BaseAdapter {

	/**
	 * Heat-map keys: this one for like taps, the next one for product opens.
	 */
	private static final String TOPIC_MORE_LIKE = "topic_more_like";
	private static final String TOPIC_MORE_PRODUCT = "topic_more_product";
	
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; refresh replaces the reference.
	 */
	private List<TopicProduct> mProducts;
	private LayoutInflater mInflater;
	private int mNewWidth;

	public TopicMoreAdapter(Context context,List<TopicProduct> products) {
		this.mContext = context;
		this.mProducts = products;
		this.mInflater = LayoutInflater.from(mContext);
		DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
		// Half the screen width after subtracting 36 dp of spacing, for two columns. On a 1080 px
		// screen at density 3 this is (1080 - 108) / 2 = 486 px.
		mNewWidth = (int) ((device.getWidth()-36*device.getDensity())/2);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mProducts);
	}

	@Override
	public TopicProduct getItem(int position) {
		TopicProduct temp = null;
		// Returns null for a position past the end instead of throwing.
		if(mProducts!=null && mProducts.size()>0 && position<=mProducts.size()-1){
			temp = mProducts.get(position);
		}
		return temp;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_topic_more_item, null);
			holder = new Holder();
			holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.topic_more_id_root);
			holder.mIvImage = (ImageView) convertView.findViewById(R.id.topic_more_id_image);
			holder.mTvIsLike = (TextView) convertView.findViewById(R.id.topic_more_id_islike);
			holder.mTvDesc = (TextView) convertView.findViewById(R.id.topic_more_id_desc);
			convertView.setTag(holder);
			
		}else{
			holder = (Holder) convertView.getTag();
			// A previous load switched this recycled image to FIT_CENTER; resetting it to FIT_XY
			// makes the default image fill the square until the new image arrives.
			holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		// Reads the list directly rather than through getItem.
		final TopicProduct value = mProducts.get(position);
		
		//单个条目根布局监听
		holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The heat map receives a 1-based position: the first row logs 1.
				HeatMap.getInstance().put(TOPIC_MORE_PRODUCT, "header", position+1);
				IntentManager.goProductDetailActivityA(mContext, value.getProductId()+"", "evlaria");
			}
		});
		//设置图片宽高(正方形)
		LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams)holder.mIvImage.getLayoutParams();
		// Width and height are both set to mNewWidth on every bind, which keeps the image square.
		lpImage.width = mNewWidth;
		lpImage.height = mNewWidth;
		//加载图片
		EvlaRiaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvImage, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Once the image is loaded it is fitted inside the square without stretching.
				if(view!=null && view instanceof ImageView){
					((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
		});
		//设置是否关注
		if(value.isHasFaver()){
			holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
		}else{
			holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
		}
		
		// The count is formatted into a string resource; the like toggle below does not change it.
		holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike, value.getFavNum()));
		//关注与取消关注
		final Holder holder1 = holder;
		holder.mTvIsLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EvlaRiaApplication.mUser != null) {
					String userId = EvlaRiaApplication.mUser.getUserId();
					// The flag and icon change before the request is sent, so the row reflects the
					// tap at once. The flag is stored on the product, so later binds of this row
					// show the new state.
					if(!value.isHasFaver()){
						value.setHasFaver(true);
						holder1.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
						HeatMap.getInstance().put(TOPIC_MORE_LIKE,"header", position+1);
						EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId, value.getProductId(), new EvlaRiaFutureListener(mContext));
					}else{
						value.setHasFaver(false);
						holder1.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
						HeatMap.getInstance().put(TOPIC_MORE_LIKE,"header", position+1);
						EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(userId, value.getProductId(), new EvlaRiaFutureListener(mContext));
					}
				} else {
					// mContext must be an Activity here, or the cast throws ClassCastException.
					IntentManager.goLoginActivity((Activity) mContext); // 未登录,进入登录页面
				}
			}
		});
		//设置物体描述
		holder.mTvDesc.setText(value.getProductDescription());

		return convertView;
	}

	class Holder {
		public LinearLayout mLlRoot;
		public ImageView mIvImage;
		public TextView mTvIsLike;
		public TextView mTvDesc;
	}
	
	public void refresh(List<TopicProduct> products){
		// Stores the list without copying and notifies the view so the rows redraw.
		this.mProducts = products;
		notifyDataSetChanged();
	}
}
