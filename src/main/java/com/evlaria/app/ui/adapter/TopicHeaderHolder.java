package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * View fields for a row of TopicPostCommentAdapter2, set and read by that adapter.
 */
class TopicHeaderHolder {
	
	final TopicPostCommentAdapter2 owner;
	
	TopicHeaderHolder(TopicPostCommentAdapter2 owner){
		this.owner = owner;
	}
	
	RoundImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView titleView;
	TextView countView;
	View rootView;

}
