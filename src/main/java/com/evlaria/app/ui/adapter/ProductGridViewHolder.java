/*
 * Caches one grid cell's root layout, image and like text so ProductGridAdapter can rebind a
 * recycled cell without searching its views again.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductGridViewHolder {

    final ProductGridAdapter outerAdapter;

    ProductGridViewHolder(ProductGridAdapter productGridAdapter) {
        this.outerAdapter = productGridAdapter;
    }

    public LinearLayout root;
    public ImageView image;
    public TextView likeText;
}
