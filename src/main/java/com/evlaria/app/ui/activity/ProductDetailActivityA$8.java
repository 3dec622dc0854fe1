/*
 * Swaps the like button image to the liked icon once the rotation animation passes its halfway
 * point.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.R;
import com.evlaria.app.utils.RotateAnimation;

class ProductDetailActivityA$8 implements RotateAnimation.InterpolatedTimeListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$8(final ProductDetailActivityA activity) {
        this.activity = activity;
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Past the halfway point the button is turned edge-on, so the image change is hidden. It
        // repeats on each later frame, but the result is the same.
        if (interpolatedTime > 0.5f) {
            activity.mIvLike.setImageResource(R.drawable.btn_like_big);
        }
    }
}
