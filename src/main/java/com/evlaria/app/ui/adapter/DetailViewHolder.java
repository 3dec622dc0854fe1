package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder tied to an AddressAdapter. value and name hold strings alongside the views.
 */
class DetailViewHolder {
    final AddressAdapter adapter;
    DetailViewHolder(AddressAdapter adapter) {
        this.adapter = adapter;
    }
	public String value;
	public String name;
	public TextView descView;
	public TextView titleView;
	public ImageView image;
	public ImageView secondImage;
	public TextView priceView;
}
