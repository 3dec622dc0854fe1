/*
 * Caches the four child views of one inflated menu row, so a reused row is refilled without
 * looking its views up again.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuDialogViewHolder {

	final MenuDialogAdapter adapter;
	public MenuDialogViewHolder(MenuDialogAdapter adapter){
		this.adapter = adapter;
	}
	
	public LinearLayout root;
	public ImageView icon;
	public TextView name;
	public TextView count;
}
