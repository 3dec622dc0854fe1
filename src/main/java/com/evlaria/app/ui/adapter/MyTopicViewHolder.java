/*
 * Caches one row's views and its own picture adapter for MyTopicAdapter, including the
 * unread-count badge.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollGridView;

class MyTopicViewHolder {

	final MyTopicAdapter owner;

	MyTopicViewHolder(MyTopicAdapter owner) {
		this.owner = owner;
	}

	public TextView titleView;
	public TextView careNumView;
	public NoScrollGridView picsGrid;
	public TopicPicAdapter picAdapter;
	public TextView addNumView;
}
