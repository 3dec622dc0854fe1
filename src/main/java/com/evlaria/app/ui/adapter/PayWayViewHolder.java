/*
 * Caches the icon, name, description and check views of one payment-method row for reuse by
 * PayWayAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单个支付方式
 */
class PayWayViewHolder {
    
    public ImageView icon;
    public TextView nameView;
    public TextView descView;
    public ImageView checkView;
    final PayWayAdapter adapter;

    PayWayViewHolder(PayWayAdapter adapter) {
        this.adapter = adapter;
    }

}
