/*
 * Holds one grid cell's root, image and caption views for DesignerTypeAdapter, plus the adapter
 * that created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DesignerTypeViewHolder {

	final DesignerTypeAdapter owner;

	RelativeLayout rootView;
	ImageView imageView;
	TextView descView;

	DesignerTypeViewHolder(DesignerTypeAdapter owner) {
		this.owner = owner;
	}

}
