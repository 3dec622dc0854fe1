package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.system.global.IntentManager;

/**
 * Opens the detail screen for the clicked cell. Type 2 goes to product detail and type 24 goes to
 * topic item detail. Any other type does nothing.
 */
class ProductItemClickListener implements View.OnClickListener {

    final ProductGridAdapter outerAdapter;
    final ActionItem item;

    ProductItemClickListener(ProductGridAdapter productGridAdapter, ActionItem item) {
        outerAdapter = productGridAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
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
