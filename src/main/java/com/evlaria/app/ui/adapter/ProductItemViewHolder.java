/*
 * Groups the icon, thumbnail and text views of one product list row, tied to the
 * SellerProductAdapter that built it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductItemViewHolder {
	ImageView icon;
	ImageView thumbnail;
	TextView titleView;
	TextView subtitleView;
	TextView priceView;
	TextView oldPriceView;
	TextView statusView;

	final SellerProductAdapter adapter;

	ProductItemViewHolder(SellerProductAdapter adapter) {
		this.adapter = adapter;
	}
}
