/*
 * Supplies square thumbnail cells for a topic row's picture grid, each showing a Post's small
 * image. The cell size is computed once from the screen width so that four cells and three gaps
 * fill it. Each bind loads the image through the shared image loader with a
 * TopicPicLoadingListener.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Post;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class TopicPicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Post> posts;
	private Context context;
	private int itemSize = 0;
	
	public TopicPicAdapter(Context context, List<Post> posts) {
		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		int spacing = 13; //in dp
		
		// Subtracts three 13dp gaps, converted to pixels, from the width and splits the rest four
		// ways. At 720px and density 2.0 this gives (720 - 78) / 4 = 160.5, truncated to 160.
		this.itemSize = (int)((device.getWidth() - device.getDensity()*(3*spacing))/4.0f);
		
		this.context = context;
		this.posts = posts;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the list and redraws; the owning row calls this on every bind, so the grid follows
	 * the topic currently shown.
	 */
	public void setPosts(List<Post> posts) {
		this.posts = posts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(this.posts);
	}

	@Override
	public Object getItem(int i) {
		return this.posts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicPicViewHolder holder = null;
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.layout_mytopic_pic_item, null);
			holder = new TopicPicViewHolder(this);
			holder.imageView = (ImageView)convertView.findViewById(R.id.my_topic_id_pic);
			convertView.setTag(holder);
		} else {
			holder = (TopicPicViewHolder) convertView.getTag();
			// A recycled cell goes back to FIT_XY until its new image finishes loading, when
			// TopicPicLoadingListener switches it to FIT_CENTER.
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
		lp.width = this.itemSize;
		lp.height = this.itemSize;
		EvlaRiaApplication.mImageLoader.displayImage(this.posts.get(position).getSmallImgPath(), 
				holder.imageView, 
				EvlaRiaApplication.mImageDefaultOptions, 
				new TopicPicLoadingListener(this, this.context));
		return convertView;
	}

}
