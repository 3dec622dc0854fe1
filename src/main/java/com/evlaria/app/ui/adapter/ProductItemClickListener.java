package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

/**
 * Opens the detail screen for the clicked cell. For a ProductGridAdapter cell, type 2 goes to
 * product detail and type 24 goes to topic item detail; any other type does nothing. For a
 * ProductGridAdapter2 cell it records a pending heat-map hot spot from the adapter's category,
 * the row position and analysisId, then opens the product detail. analysisId is sent as text, so
 * it is "-1" when unset.
 */
class ProductItemClickListener implements View.OnClickListener {

    final ProductGridAdapter outerAdapter;
    final ActionItem item;

    final ProductGridAdapter2 owner;
    final int position;
    final Product product;

    ProductItemClickListener(ProductGridAdapter productGridAdapter, ActionItem item) {
        outerAdapter = productGridAdapter;
        this.item = item;
        this.owner = null;
        this.position = -1;
        this.product = null;
    }

    ProductItemClickListener(ProductGridAdapter2 owner, int position, Product product) {
        this.outerAdapter = null;
        this.item = null;
        this.owner = owner;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            HeatMap.getInstance().setPendingHotSpot(owner.analysisCategory, position, "" + owner.analysisId);
            IntentManager.goProductDetailActivityA(owner.context, "" + product.getProductId(), "evlaria");
            return;
        }
        if(item.getType() == 2){
            IntentManager
                    .goProductDetailActivityA(outerAdapter.activity,
                            item.getId(), "evlaria");
        }else if(item.getType() == 24){
            IntentManager
            .goTopicItemDetailActivity(outerAdapter.activity,
                    item.getId());
        }
    }
}
