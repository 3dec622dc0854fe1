/*
 * Turns the top view's vertical scroll into an alpha value between 0 and 1 by dividing the scroll
 * offset by the device width.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.ui.widget.ProductDetailBounceTopView;

class ProductDetailActivityA$3 implements ProductDetailBounceTopView.OnTopViewScrollListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$3(final ProductDetailActivityA activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY) {

        // Zero or negative scroll gives full transparency, and one screen width or more gives full
        // opacity. For example, scrollY 360 on a 720-wide device passes 0.5.
        if ((float) scrollY / this.activity.mDeviceWidth <= 0) {
            activity.alphaAnimation(0f);
        }
        if (((float) scrollY / this.activity.mDeviceWidth) > 0 && ((float) scrollY / this.activity.mDeviceWidth) < 1) {
            activity.alphaAnimation((float) scrollY / this.activity.mDeviceWidth);
        }
        if ((float) scrollY / this.activity.mDeviceWidth >= 1) {
            activity.alphaAnimation(1f);
        }
    }
}
