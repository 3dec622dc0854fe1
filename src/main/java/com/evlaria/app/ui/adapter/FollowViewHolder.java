/*
 * Caches the views of one follow row so FollowListAdapter looks them up once per inflated row.
 */
package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class FollowViewHolder {
	public LinearLayout root;
	public RoundImageView avatar;
	public TextView nums;
	public TextView desc;

	LinearLayout followedView;
	LinearLayout unfollowView;

	final FollowListAdapter adapter;

	FollowViewHolder(FollowListAdapter adapter) {
		this.adapter = adapter;
	}
}
