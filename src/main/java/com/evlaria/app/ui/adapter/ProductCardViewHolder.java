/*
 * Groups the image and text views of one product card row, tied to the SellerProductAdapter that
 * built it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductCardViewHolder {
	ImageView image;
	TextView title, subtitle;
	TextView price, oldPrice, sales, tag, extra, button;

	final SellerProductAdapter adapter;

	ProductCardViewHolder(SellerProductAdapter adapter) {
		this.adapter = adapter;
	}
}
