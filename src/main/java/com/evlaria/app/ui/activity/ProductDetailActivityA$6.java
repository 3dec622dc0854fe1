/*
 * Retries loading the product detail when the user chooses to retry.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.ui.base.OnRetryActionListener;

class ProductDetailActivityA$6 implements OnRetryActionListener {
    final ProductDetailActivityA activity;

    ProductDetailActivityA$6(final ProductDetailActivityA activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.getProductDetail();
    }
}
