/*
 * Holds a category row's name view, its two image views and the position it last displayed.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

    TextView definition;
    ImageView firstImage;
    ImageView image;
    int position;
    final CategoryAdapter adapter;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
