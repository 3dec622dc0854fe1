/*
 * Binds the user's MyTopic entries to list rows that show the title, an unread count, a follower
 * count and a grid of post pictures. As in the hot-topic list, each row's views are cached in a
 * MyTopicViewHolder tag and rebound on every getView call. Taps on a row or on its picture grid go
 * to MyTopicClickListener and MyTopicTouchListener, which open the topic's detail list. setTopics
 * replaces the backing list and appendTopics adds to it, each followed by a redraw.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.MyTopic;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MyTopicAdapter extends BaseAdapter {

	private List<MyTopic> topics = new ArrayList<MyTopic>();
	private LayoutInflater inflater;
	
	Context context;
	static String mineItemEvent = "talks_mine_item";
	private static String mineNoneEvent = "talks_mine_none";

	public MyTopicAdapter(Context context, List<MyTopic> topics) {
		inflater = LayoutInflater.from(context);
		this.topics = topics;
		this.context = context;
	}

	public void setTopics(List<MyTopic> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}
	
	/**
	 * A null or empty argument is ignored, and no redraw happens.
	 */
	public void appendTopics(List<MyTopic> topics) {
		if(ListUtil.isNotEmpty(topics)) {
			this.topics.addAll(topics);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(this.topics);
	}

	@Override
	public Object getItem(int i) {
		return this.topics.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Suppresses the lint warning about the touch listener set on the picture grid below.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyTopicViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_my_topictalk_item, null);
			holder = new MyTopicViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.my_topic_id_title);
			holder.careNumView = (TextView) convertView.findViewById(R.id.my_topic_id_care_num);
			holder.addNumView = (TextView) convertView.findViewById(R.id.my_topic_id_add_num);
			holder.picsGrid = (NoScrollGridView) convertView.findViewById(R.id.my_topic_id_topic_pics);
			holder.picAdapter = new TopicPicAdapter(this.context, null);
			holder.picsGrid.setAdapter(holder.picAdapter);
			
			convertView.setTag(holder);
		} else {
			holder = (MyTopicViewHolder) convertView.getTag();
		}
		
		// Logs the title, the position and the image path of the entry being bound.
		LogUtil.d("title:" + this.topics.get(position).getTitle()+"!!!position:"+position+"~~~picture:"+this.topics.get(position).getImgPath());
		
		final MyTopic topic = this.topics.get(position);
		if(null != topic) {
			holder.titleView.setText(topic.getTitle());
			
			// An unread count of zero hides the badge; any other value shows the badge with that
			// number.
			if(0 == topic.getUnReadNum()) {
				holder.addNumView.setVisibility(View.GONE);
			} else {
				holder.addNumView.setVisibility(View.VISIBLE);
				holder.addNumView.setText(String.valueOf(topic.getUnReadNum()));
			}
			
			// Zero followers hides the count line; otherwise the line is shown and filled from the
			// string resource.
			if(0 == topic.getFollowNum()) {
				holder.careNumView.setVisibility(View.GONE);
			} else {
				holder.careNumView.setVisibility(View.VISIBLE);
				holder.careNumView.setText(this.context.getString(R.string.topic_talking_care_num, topic.getFollowNum()));
			}
			
			holder.picAdapter.setPosts(topic.getPosts());
		}
		
		// Listeners are rebuilt on every bind so a recycled row acts on its current topic and
		// position.
		convertView.setOnClickListener(new MyTopicClickListener(this, topic, position));
		holder.picsGrid.setOnTouchListener(new MyTopicTouchListener(this, topic, position));
		return convertView;
	}
}
