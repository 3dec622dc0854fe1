/*
 * Caches the image, text and refund status views of one order-item row so SellerOrderItemAdapter
 * looks them up once per inflated row.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderItemViewHolder {

	public ImageView image;
	public TextView name;
	public TextView price;
	public TextView marketPrice;
	public TextView count;
	public TextView sku;

	public TextView refundStatus;

	final SellerOrderItemAdapter adapter;

	OrderItemViewHolder(SellerOrderItemAdapter adapter) {
		this.adapter = adapter;
	}
}
