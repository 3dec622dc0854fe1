/*
 * Caches one list row's date view, nested grid and that grid's ProductGridAdapter so
 * ProductListAdapter can rebind a recycled row by swapping the grid's items.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollGridView;

class ProductListViewHolder {

    final ProductListAdapter outerAdapter;

    ProductListViewHolder(ProductListAdapter productListAdapter) {
        outerAdapter = productListAdapter;
    }

    public TextView dateView;
    public NoScrollGridView gridView;
    public ProductGridAdapter adapter;
}
