/*
 * Caches the child views of one cart product row so CartProductAdapter can rebind a recycled row
 * without looking them up again, and keeps the adapter that made it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 购物车适配器视图 单个商品
 */
class CartProductViewHolder {
    
    public ImageView checkView;
    public ImageView productImage;
    public TextView nameView;
    public TextView priceView;
    public TextView marketPriceView;
    public TextView specView;
    public TextView numView;
    
    final CartProductAdapter adapter;

    CartProductViewHolder(CartProductAdapter adapter) {
        this.adapter = adapter;
    }

}
