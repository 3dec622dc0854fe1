/*
 * Holds the five views of a designer row that DesignerListAdapter fills on each bind, plus the
 * adapter that created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class DesignerListViewHolder {
	final DesignerListAdapter owner;

	RoundImageView avatarView;
	TextView brandView;
	TextView countView;
	TextView nameView;
	LinearLayout tagsLayout;

	DesignerListViewHolder(DesignerListAdapter owner) {
		this.owner = owner;
	}
}
