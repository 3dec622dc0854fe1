/*
 * Holds the views of one product tile; createItemView fills it once and stores it as the tile's
 * tag, so bindItem can reuse a recycled tile without looking its views up again.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProductItemHolder {
    final ProductShareAdapter adapter;

    ProductItemHolder(ProductShareAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout  root;
    RelativeLayout      container;
    TextView            isLike;
    TextView            brand;
    TextView            desc;
    TextView            idPrice;
    ImageView           image;
    ImageView           imageTag;
}
