/*
 * Caches one shop row's check icon, name view and nested product list, with the CartProductAdapter
 * bound to that list, which is kept when the row is recycled.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

/**
 * 购物车适配器 单个店铺列表视图
 *
 */
class ShopCartViewHolder {
    
    public ImageView checkView;
    public TextView shopNameView;
    public NoScrollListView productList;
    public CartProductAdapter productAdapter;
    
    final ShopCartAdapter adapter;

    ShopCartViewHolder(ShopCartAdapter adapter) {
        this.adapter = adapter;
    }

}
