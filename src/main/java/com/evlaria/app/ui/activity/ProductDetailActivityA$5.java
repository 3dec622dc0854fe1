/*
 * Records the pager's current position and pixel offset on every scroll step, so the touch
 * listener can tell when the user is dragging past the last image.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.view.ViewPager;

class ProductDetailActivityA$5 implements ViewPager.OnPageChangeListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$5(final ProductDetailActivityA activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.mLastImgPosition = position;
        activity.mLastImgSliderWidth = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
