/*
 * Pairs the two tile holders of one list row, stored as the row's tag.
 */
package com.evlaria.app.ui.adapter;

class ProductRowHolder {
    final ProductShareAdapter adapter;
    ProductItemHolder         left, right;

    ProductRowHolder(ProductShareAdapter adapter) {
        this.adapter = adapter;
    }
}
