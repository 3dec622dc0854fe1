/*
 * Handles the pull past the last real image in the product image pager. When the finger lifts
 * there, it slides the top and bottom bounce views up by one screen height. On the first such pull
 * it also starts the image info, comment and recommendation requests.
 */
package com.evlaria.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.view.ViewPropertyAnimator;

class ProductDetailActivityA$4 implements View.OnTouchListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$4(final ProductDetailActivityA activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The pager position and the pixel offset come from the page-change listener. The gesture
        // counts only on the page before the last, dragged more than 100 pixels.
        if (activity.mLastImgPosition == activity.mProductImageAdapter.getCount() - 2 && activity.mLastImgSliderWidth > 100) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                activity.mIvMoveTop.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(activity.mBounceTopView).translationYBy(-activity.mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                ViewPropertyAnimator.animate(activity.mBounceBottomView).translationYBy(-activity.mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                // The top view is scrolled to its end and the bottom view to its start, so the
                // move between the views lines up.
                activity.mBounceTopView.fullScroll(ScrollView.FOCUS_DOWN);
                activity.mBounceBottomView.fullScroll(ScrollView.FOCUS_UP);
                // The flag is set before the requests, so later pulls do not fetch the same data
                // again, and nothing is fetched while the product detail is still null.
                if (activity.mProductDetail != null && !activity.mIsHaveGetImgInfo) {
                    activity.mIsHaveGetImgInfo = true;
                    activity.getProductImgInfo(activity.mProductDetail);
                    activity.getCommentList(activity.mProductDetail);
                    activity.getRecommendProducts(activity.mProductDetail);
                }
                // Moves the pager back to the page before the last, so the extra last page is
                // never left showing.
                activity.mVpProductImgages.setCurrentItem(activity.mProductImageAdapter.getCount() - 2);
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
