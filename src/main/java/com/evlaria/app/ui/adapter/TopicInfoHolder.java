/*
 * Holds the avatar, name, time, content and count views of a row for TopicPostCommentAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class TopicInfoHolder {

	final TopicPostCommentAdapter owner;

	TopicInfoHolder(TopicPostCommentAdapter owner) {
		this.owner = owner;
	}

	RoundImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	TextView countView;

}
