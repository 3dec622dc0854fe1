/*
 * Opens the full-size image page for one product image when it is clicked.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.data.bean.base.ProductImgInfo;
import com.evlaria.app.system.global.IntentManager;

class ProductDetailActivityA$27 implements View.OnClickListener {

    final ProductDetailActivityA activity;
    final ProductImgInfo imgInfo;

    /**
     * The activity is used as the context for the navigation and the image info supplies what is
     * passed on.
     */
    ProductDetailActivityA$27(final ProductDetailActivityA activity, final ProductImgInfo imgInfo) {
        this.activity = activity;
        this.imgInfo = imgInfo;
    }

    @Override
    public void onClick(View v) {
        // 进入大图页面
        IntentManager.goImageActivity(this.activity, this.imgInfo.getContent());
    }
}
