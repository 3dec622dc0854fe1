/*
 * Records a tap on a recommended product image in the heat map at its 1-based position. It then
 * opens the product detail, using the tapped view's id as the product id string.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

class ProductImageClickListener implements View.OnClickListener {
    final ProductImageAdapter owner;
    final int index;
    final ImageView image;

    ProductImageClickListener(ProductImageAdapter owner, int index, ImageView image) {
        this.owner = owner;
        this.index = index;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        HeatMap.getInstance().recordHotSpotAt("detail_recommond_product", "default", index + 1);
        IntentManager.goProductDetailActivityA(owner.activity, "" + image.getId(), "evlaria");
    }
}
