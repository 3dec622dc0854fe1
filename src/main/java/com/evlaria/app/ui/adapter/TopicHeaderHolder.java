package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * View fields for a row of TopicPostCommentAdapter, set and read by that adapter.
 */
class TopicHeaderHolder {
	
	final TopicPostCommentAdapter owner;
	
	TopicHeaderHolder(TopicPostCommentAdapter owner){
		this.owner = owner;
	}
	
	RoundImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView titleView;
	TextView countView;
	View rootView;

}
