package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder tied to an AddressAdapter. zoneId and addressId hold strings alongside the views.
 */
class DetailViewHolder {
    final AddressAdapter adapter;
    DetailViewHolder(AddressAdapter adapter) {
        this.adapter = adapter;
    }
	public String zoneId;
	public String addressId;
	public TextView descView;
	public TextView titleView;
	public ImageView image;
	public ImageView secondImage;
	public TextView phoneView;
}
