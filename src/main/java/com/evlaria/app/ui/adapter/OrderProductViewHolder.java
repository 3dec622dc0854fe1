/*
 * Caches an order product row's image and text widgets and its creating adapter, so recycled rows
 * skip view lookups.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderProductViewHolder {

    public ImageView image;
    public TextView name;
    public TextView sku;
    public TextView price;
    public TextView skuNum;
    final OrderProductAdapter adapter;

    OrderProductViewHolder(OrderProductAdapter adapter) {
        this.adapter = adapter;
    }
    
}
