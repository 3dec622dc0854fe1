/*
 * Binds ProductShare entries to square cells in a two-column grid, each with an image and a title.
 * getView reuses cells through Holder, rebinds the tap listener to the current entry, sizes the
 * image to mNewWidth and loads it with the shared image loader. Type 1 entries open the product
 * detail and log the tap to HeatMap with a one-based position, and type 2 entries open a topic
 * post by its postId. refresh swaps the whole list.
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
import com.torbeno.android.evlaria.data.bean.base.ProductShare;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

/**
 * 商品图片列表适配器
 * 
 */
public class ProductShareAdapter extends BaseAdapter {
	/** 上下文 */
	private Activity mContext;
	/** 视图生成器 */
	private LayoutInflater mInflater;
	/** 商品列表 */
	private List<ProductShare> mProducts;
	private int mNewWidth;

	public ProductShareAdapter(Activity context, List<ProductShare> products) {
		super();
		mContext = context;
		mProducts = products;
		mInflater = LayoutInflater.from(context);
		// Cell side in pixels is the screen width minus 36dp, halved; for example, a width of 720
		// px at density 2 gives (720 - 72) / 2 = 324.
		DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
		// two columns, 36dp of horizontal spacing in total
		mNewWidth = (int) ((device.getWidth() - 36.0F * device.getDensity()) / 2.0F);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mProducts);
	}

	@Override
	public ProductShare getItem(int position) {
		// Returns null when the list is null or empty or when position is past the last index.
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

	/**
	 * position is final so that the click listener can report it, and it is the cell's index
	 * within this adapter's list.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_product_share_item, null);
			holder = new Holder();
			holder.mLlRoot = (LinearLayout) convertView
					.findViewById(R.id.product_share_id_root);
			holder.mIvImage = (ImageView) convertView
					.findViewById(R.id.product_share_id_image);
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.product_share_id_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// Resets a recycled view to FIT_XY, so the placeholder fills the square until the
			// completion callback switches it to FIT_CENTER.
			holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		final ProductShare value = mProducts.get(position);
		holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here type 1 means product and type 2 means topic post, unlike in
				// ProductGridAdapter, and the post opens by getPostId rather than getId.
				if (value.getType() == 1) {
					HeatMap.getInstance().put("normal_user_share", "header",
							position + 1);
					IntentManager.goProductDetailActivityA(mContext,
							value.getId(), "evlaria");
				} else if (value.getType() == 2) {
					IntentManager.goTopicItemDetailActivity(mContext,
							value.getPostId());
				}

			}
		});
		LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.mIvImage
				.getLayoutParams();
		// Width and height both take mNewWidth, so every image cell is square.
		lpImage.width = mNewWidth;
		lpImage.height = mNewWidth;
		AustriaApplication.mImageLoader
				.displayImage(value.getImgPath(), holder.mIvImage,
						AustriaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(mContext) {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								// Once the bitmap has arrived, FIT_CENTER shows it whole without
								// stretching it.
								if (view != null && view instanceof ImageView) {
									((ImageView) view)
											.setScaleType(ImageView.ScaleType.FIT_CENTER);
								}
							}
						});
		holder.mTvTitle.setText(value.getTitle());
		return convertView;
	}

	/**
	 * Keeps the given list reference without copying it.
	 */
	public void refresh(List<ProductShare> products) {
		mProducts = products;
		notifyDataSetChanged();
	}

	class Holder {
		public LinearLayout mLlRoot;
		public ImageView mIvImage;
		public TextView mTvTitle;
	}
}
