/*
 * Caches the root, icon and title views of one inflated simple menu row so a reused row skips the
 * lookups.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleMenuDialogViewHolder {

	final SimpleMenuDialogAdapter adapter;
	public SimpleMenuDialogViewHolder(SimpleMenuDialogAdapter adapter){
		this.adapter = adapter;
	}
	
	public LinearLayout root;
	public ImageView icon;
	public TextView name;
}
