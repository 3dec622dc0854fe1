/*
 * Holds the image, title and count views of a row for TopicPostLikeAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TopicTagHolder {

	final TopicPostLikeAdapter owner;

	TopicTagHolder(TopicPostLikeAdapter owner) {
		this.owner = owner;
	}

	ImageView imageView;
	TextView titleView;
	TextView countView;


}
