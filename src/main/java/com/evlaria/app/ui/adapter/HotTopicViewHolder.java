/*
 * Caches the views of one hot-topic row, plus the row's own picture adapter, so HotTopicAdapter
 * can rebind a recycled row without looking its views up again.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollGridView;

class HotTopicViewHolder {

	final HotTopicAdapter owner;

	HotTopicViewHolder(HotTopicAdapter owner) {
		this.owner = owner;
	}

	public TextView titleView;
	public TextView careNumView;
	public NoScrollGridView picsGrid;
	public TopicPicAdapter picAdapter;
	public ImageView addView;
	
	
}
