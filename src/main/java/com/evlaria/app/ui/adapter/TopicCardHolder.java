package com.evlaria.app.ui.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Package-private view fields for one post card of TopicDetailListAdapter, which sets and reads them
 * directly. owner links back to that adapter.
 */
class TopicCardHolder {

	final TopicDetailListAdapter owner;
	
	TopicCardHolder(TopicDetailListAdapter owner) {
		this.owner = owner;
	}
	
	RoundImageView avatarView;
	TextView nameView;
	TextView timeView;
	Button followButton;
	ImageButton moreButton;
	TextView contentView;
	ImageView tagView;
	ImageView imageView;
	TextView replyNumView;
	TextView likeNumView;
	Button deleteButton;
	Button shareButton;
	
	
}
