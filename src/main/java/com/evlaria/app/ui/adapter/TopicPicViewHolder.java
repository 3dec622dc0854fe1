/*
 * Caches the single image view of one picture-grid cell for TopicPicAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;

class TopicPicViewHolder {
	
	final TopicPicAdapter owner;
	
	TopicPicViewHolder(TopicPicAdapter owner) {
		this.owner = owner;
	}
	
	public ImageView imageView;
}
