/*
 * Binds a list of HotTopic entries to list rows that show the title, a follower count, a grid of
 * post pictures and a follow button. getView inflates a row only when no recycled view is given,
 * caches its views in a HotTopicViewHolder stored as the view's tag, and rebinds the cached views
 * on every call. Taps on a row or on its picture grid go to HotTopicClickListener and
 * HotTopicTouchListener, which open the topic's detail list, and the follow button goes to
 * HotTopicFollowListener. setTopics replaces the backing list and appendTopics adds to it, each
 * followed by a redraw.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HotTopic> topics = new ArrayList<HotTopic>();
	Context context;
	/**
	 * Event key recorded by the click and touch listeners when a row or its picture grid is
	 * tapped.
	 */
	static String discoverItemEvent = "talks_discover_item";
	/**
	 * Event key recorded by TopicFollowResultListener once a follow request completes.
	 */
	static String discoverFollowEvent = "talks_discover_follow";

	public HotTopicAdapter(Context context, List<HotTopic> topics) {
		this.topics = topics;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setTopics(List<HotTopic> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}
	
	/**
	 * Adds to the current list in place; a null or empty argument leaves the list as it is and
	 * skips the redraw.
	 */
	public void appendTopics(List<HotTopic> topics) {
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
	public Object getItem(int position) {
		return this.topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotTopicViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_hot_topictalk_item, null);
			holder = new HotTopicViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.hot_topic_id_title);
			holder.careNumView = (TextView) convertView.findViewById(R.id.hot_topic_id_care_num);
			holder.picsGrid = (NoScrollGridView) convertView.findViewById(R.id.hot_topic_id_topic_pics);
			holder.addView = (ImageView) convertView.findViewById(R.id.hot_topic_id_add);
			// Each row owns its own picture adapter, created empty and filled by setPosts on every
			// bind.
			holder.picAdapter = new TopicPicAdapter(this.context, null);
			holder.picsGrid.setAdapter(holder.picAdapter);
			
			convertView.setTag(holder);
		} else {
			holder = (HotTopicViewHolder) convertView.getTag();
		}
		
		final HotTopic topic = this.topics.get(position);
		if(null != topic) {
			holder.titleView.setText(topic.getTitle());
			holder.careNumView.setText(this.context.getString(R.string.topic_talking_care_num, String.valueOf(topic.getFollowNum())));
			
			// A followed topic hides the button; otherwise the button is shown again, because a
			// recycled row may have hidden it, and it gets a listener for this topic and position.
			if(topic.isHasFollow()) {
				holder.addView.setVisibility(View.GONE);
			} else {
				holder.addView.setVisibility(View.VISIBLE);
				holder.addView.setOnClickListener(new HotTopicFollowListener(this, topic, position, holder));
			}
			
			holder.picAdapter.setPosts(topic.getPosts());
		}
	
		// Both listeners are replaced on every bind, so a recycled row never acts on the topic it
		// showed before.
		convertView.setOnClickListener(new HotTopicClickListener(this, position, topic));
		holder.picsGrid.setOnTouchListener(new HotTopicTouchListener(this, topic, position));
		return convertView;
	}
}
