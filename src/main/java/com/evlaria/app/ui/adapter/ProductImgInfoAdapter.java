/*
 * Lays out a product's detail content as a list whose entries are either an image or a text
 * paragraph. The list passed in or given to refreshData is used as is, and getView reads each
 * entry's isImg flag to show one of the row's two views and hide the other. Images go through the
 * application's shared image loader, while text entries are set directly on the text view.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductImgInfo;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class ProductImgInfoAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Held by reference, not copied; a null or empty list yields zero rows.
	 */
	private List<ProductImgInfo> mProductImgInfos;
	private float mImgWidth;
	
	public ProductImgInfoAdapter(Context context, List<ProductImgInfo> productImgInfos) {
		mContext = context;
		mProductImgInfos = productImgInfos;
		// Screen width in pixels minus 16 density-independent units, e.g. 1080 − 16 × 3.0 = 1032
		// px.
		mImgWidth = (DeviceUtil.getDevice(mContext).getWidth() - (16*DeviceUtil.getDevice(mContext).getDensity()));
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mProductImgInfos);
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty instead of indexing into it.
		return (ListUtil.isNotEmpty(mProductImgInfos))?mProductImgInfos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_img_info, null);
			holder = new ViewHolder();
			holder.mIvProductImg = (ImageView)convertView.findViewById(R.id.product_img_info_id_img);
			holder.mTvImgDesc = (TextView)convertView.findViewById(R.id.product_img_info_id_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Each branch sets both visibilities because a recycled row may last have shown the other
		// kind of entry.
		if(ListUtil.isNotEmpty(mProductImgInfos)){
			ProductImgInfo imgInfo = mProductImgInfos.get(position);
			if(imgInfo.isImg()){
				holder.mTvImgDesc.setVisibility(View.GONE);
				holder.mIvProductImg.setVisibility(View.VISIBLE);
				// For image entries the content field holds the image address handed to the
				// loader.
				EvlaRiaApplication.mImageLoader.displayImage(imgInfo.getContent(), holder.mIvProductImg,
						EvlaRiaApplication.mImageDefaultOptions);
			}else{
				holder.mTvImgDesc.setVisibility(View.VISIBLE);
				holder.mIvProductImg.setVisibility(View.GONE);
				holder.mTvImgDesc.setText(imgInfo.getContent());
			}
		}
		
		return convertView;
	}
	
	/**
	 * Replaces the list reference and redraws; passing null empties the list because getCount then
	 * returns zero.
	 */
	public void refreshData(List<ProductImgInfo> productImgInfos){
		mProductImgInfos = productImgInfos;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		public ImageView mIvProductImg;
		public TextView mTvImgDesc;
	}

}
