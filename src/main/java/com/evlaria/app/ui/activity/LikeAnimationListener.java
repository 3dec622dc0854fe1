/*
 * Called with the progress of a rotation. Once progress passes 0.5, the like icon is set to the
 * big unliked image, and it is set again on every later call past that point.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.R;
import com.evlaria.app.utils.RotateAnimation;

/**
 * like animation listener
 */
class LikeAnimationListener implements RotateAnimation.InterpolatedTimeListener {
    final ProductDetailActivityA activity;

    LikeAnimationListener(ProductDetailActivityA a) { activity = a; }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        if (interpolatedTime > 0.5f) {
            activity.mIvLike.setImageResource(R.drawable.btn_unlike_big);
        }
    }
}
