/*
 * Caches the icon, title, status label and red-dot views of one shop menu row for ShopItemAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopItemViewHolder {
    
	/**
	 * 小图标
	 */
    public ImageView icon;
    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 店铺状态
     */
    public TextView statusView;
    /**
     * 是否是新
     */
    public ImageView redDot;
    final ShopItemAdapter adapter;

    ShopItemViewHolder(ShopItemAdapter adapter) {
        this.adapter = adapter;
    }

}
