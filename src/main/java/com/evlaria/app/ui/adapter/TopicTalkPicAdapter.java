/*
 * Feeds a grid of square post thumbnails. The constructor fixes one side length from the screen
 * width. getView inflates or recycles a cell, sizes its image to that square and asks the shared
 * application image loader for the post's small image. refresh swaps the backing list and triggers
 * a redraw.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Post;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class TopicTalkPicAdapter extends BaseAdapter{
	
	private Context context;
	private List<Post> mTopicPics;
	private LayoutInflater mInflater;
	private int mImgWidth;
	
	public TopicTalkPicAdapter(Context context , List<Post> topicPics){
		// Side length in pixels: on a 1080px-wide screen at density 3, 39dp is 117px, so (1080 -
		// 117) / 4 = 240.75, truncated to 240.
		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		// four images per row, 39dp of total spacing
		mImgWidth = (int) ((device.getWidth() - 39.0F * device.getDensity()) / 4.0F);
		this.context = context;
		mTopicPics = topicPics;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mTopicPics);
	}

	@Override
	public Object getItem(int position) {
		return mTopicPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each cell is inflated once and its ImageView is kept in a ViewHolder tag, so recycled
		// cells skip findViewById.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.layout_mytopic_pic_item, null);
			holder = new ViewHolder();
			holder.mIvTopicPic = (ImageView) convertView.findViewById(R.id.my_topic_id_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell may still carry FIT_CENTER from its previous image, so FIT_XY is
			// applied while the new one loads.
			holder.mIvTopicPic.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// The cast requires the ImageView's parent in the item layout to be a LinearLayout. Width
		// and height both take mImgWidth, so every cell is square.
		LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.mIvTopicPic.getLayoutParams();
		lpImage.width = mImgWidth;
		lpImage.height = mImgWidth;
		EvlaRiaApplication.mImageLoader.displayImage(mTopicPics.get(position).getSmallImgPath(), holder.mIvTopicPic, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(context) {
			@Override
			public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(view != null){
					if(view instanceof ImageView){
						((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces the list reference and notifies observers, so the grid queries getCount and getView
	 * again.
	 */
	public void refresh(List<Post> topicPics) {
		mTopicPics = topicPics;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		public ImageView mIvTopicPic;
	}
}
