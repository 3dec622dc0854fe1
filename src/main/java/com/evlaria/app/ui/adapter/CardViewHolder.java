/*
 * Caches a row's container view, title view and position for ApplyCategoryAdapter, which owns it.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

class CardViewHolder {
	
	final ApplyCategoryAdapter owner;
	
	CardViewHolder(ApplyCategoryAdapter owner) {
		this.owner = owner;
	}
	
	View containerView;
	TextView titleView;
	int position;
	
}
