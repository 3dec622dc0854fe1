/*
 * Caches the views of one product cell in the two-column grid; createItemView fills it and stores
 * it in the cell's tag, and ProductRowHolder2 keeps two.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProductItemHolder2 {
    final ProductGridAdapter2 owner;
    TextView priceText;
    RelativeLayout discountLayout;
    TextView brandText;
    TextView descText;
    TextView likeText;

    ImageView imageView;
    ImageView tagImageView;

    RelativeLayout itemLayout;
    LinearLayout rootLayout;

    ProductItemHolder2(ProductGridAdapter2 owner) {
        this.owner = owner;
    }
}
