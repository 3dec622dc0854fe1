/*
 * Holds the square image view of one product cell.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;

class SimpleProductViewHolder {
    final SimpleProductAdapter adapter;
    SimpleProductViewHolder(SimpleProductAdapter adapter) {
        this.adapter = adapter;
    }
    ImageView image;
}
