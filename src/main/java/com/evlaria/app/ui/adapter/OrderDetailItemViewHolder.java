/*
 * Holds the views of one product row so OrderDetailAdapter can find them once and reuse them on
 * recycled rows.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description:OrderDetail产品详细列表的ViewHolder 
 */
class OrderDetailItemViewHolder {
	public ImageView productImage;
	public TextView productName;
	public TextView countText;
	public TextView priceText;
	public TextView marketPriceText;
	public TextView statusText;
	public TextView skuText;
}
