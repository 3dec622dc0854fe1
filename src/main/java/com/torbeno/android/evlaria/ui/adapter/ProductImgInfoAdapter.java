/*
 * Shows a product's detail content as a list in which each ProductImgInfo entry appears either as
 * an image or as a text paragraph. getView reuses rows through ViewHolder and toggles visibility
 * so that each row shows only one of its two views. refreshData swaps the list and triggers a
 * rebind.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductImgInfo;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.evlaria.app.R;

import java.util.List;

public class ProductImgInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductImgInfo> mProductImgInfos;
	private float mImgWidth;

	public ProductImgInfoAdapter(Context context,
			List<ProductImgInfo> productImgInfos) {
		super();
		mContext = context;
		mProductImgInfos = productImgInfos;
		mImgWidth = DeviceUtil.getDevice(mContext).getWidth()
				- 16.0F * DeviceUtil.getDevice(mContext).getDensity();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mProductImgInfos);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the index goes straight to List.get.
		if (ListUtil.isNotEmpty(mProductImgInfos)) {
			return mProductImgInfos.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_product_img_info, null);
			holder = new ViewHolder();
			holder.mIvProductImg = (ImageView) convertView
					.findViewById(R.id.product_img_info_id_img);
			holder.mTvImgDesc = (TextView) convertView
					.findViewById(R.id.product_img_info_id_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row holds both views, so each branch must set both visibilities, because a
		// recycled row may come from an entry of the other kind.
		if (ListUtil.isNotEmpty(mProductImgInfos)) {
			ProductImgInfo imgInfo = mProductImgInfos.get(position);
			// For an image entry the content string is the image URI, and for a text entry it is
			// the text itself.
			if (imgInfo.isImg()) {
				holder.mTvImgDesc.setVisibility(View.GONE);
				holder.mIvProductImg.setVisibility(View.VISIBLE);
				AustriaApplication.mImageLoader.displayImage(
						imgInfo.getContent(), holder.mIvProductImg,
						AustriaApplication.mImageDefaultOptions);
			} else {
				holder.mTvImgDesc.setVisibility(View.VISIBLE);
				holder.mIvProductImg.setVisibility(View.GONE);
				holder.mTvImgDesc.setText(imgInfo.getContent());
			}
		}
		return convertView;
	}

	/**
	 * Keeps the given list reference without copying it.
	 */
	public void refreshData(List<ProductImgInfo> productImgInfos) {
		mProductImgInfos = productImgInfos;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView mIvProductImg;
		public TextView mTvImgDesc;
	}
}
