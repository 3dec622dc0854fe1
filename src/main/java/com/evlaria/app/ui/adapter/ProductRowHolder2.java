/*
 * Holds the left and right cell holders of one two-product grid row.
 */
package com.evlaria.app.ui.adapter;

class ProductRowHolder2 {
    final ProductGridAdapter2 owner;
    ProductItemHolder2 left;
    ProductItemHolder2 right;

    ProductRowHolder2(ProductGridAdapter2 owner) {
        this.owner = owner;
    }
}
