package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

/**
 * Records a pending heat-map hot spot from the adapter's category, the row position and
 * analysisId, then opens the product detail. analysisId is sent as text, so it is "-1" when unset.
 */
class ProductItemClickListener implements View.OnClickListener {
    final ProductGridAdapter2 owner;
    final int position;
    final Product product;

    ProductItemClickListener(ProductGridAdapter2 owner, int position, Product product) {
        this.owner = owner;
        this.position = position;
        this.product = product;
    }

    public void onClick(View v) {
        HeatMap.getInstance().setPendingHotSpot(owner.analysisCategory, position, "" + owner.analysisId);
        IntentManager.goProductDetailActivityA(owner.context, "" + product.getProductId(), "evlaria");
    }
}
