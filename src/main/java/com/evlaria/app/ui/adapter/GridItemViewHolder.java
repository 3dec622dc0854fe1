/*
 * Holds the widgets of one TrendGridAdapter cell (product layout, image, like text and the "more"
 * text) and the adapter that created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GridItemViewHolder {
    public LinearLayout productLayout;
    public ImageView productImage;
    public TextView likeText;
    public TextView moreText;

    final TrendGridAdapter adapter;

    GridItemViewHolder(TrendGridAdapter adapter) {
        this.adapter = adapter;
    }
}
