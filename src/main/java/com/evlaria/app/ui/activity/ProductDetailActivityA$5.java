package com.evlaria.app.ui.activity;

import android.support.v4.view.ViewPager;

class ProductDetailActivityA$5 implements ViewPager.OnPageChangeListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$5(final ProductDetailActivityA activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Stores the left page index and the pixel offset. The touch handler reads these to detect
        // an overscroll past count-2.
        activity.mLastImgPosition = i;
        activity.mLastImgSliderWidth = i2;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
