/*
 * Reacts to a drag-up on the product detail's top view. It shows the move-to-top icon and slides
 * both the top and bottom views up by one device height over 300 ms. The first drag-up after the
 * product detail is loaded also requests image info, comments and recommended products.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.evlaria.app.ui.widget.ProductDetailBounceTopView;

/**
 * 拉动事件监听
 */
class DragUpListener implements ProductDetailBounceTopView.OnDragUpListener {
    final ProductDetailActivityA activity;

    DragUpListener(ProductDetailActivityA a) { activity = a; }

    @Override
    public void onDragUp() {
        activity.mIvMoveTop.setVisibility(View.VISIBLE);
        // Only the top view's animation gets the end listener, so setEndOfDragUp runs once per
        // drag rather than once per view.
        ViewPropertyAnimator.animate(activity.mBounceTopView)
                .setListener(new DragUpAnimatorListener(this))
                .translationYBy(-activity.mDeviceHeight).setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();

        ViewPropertyAnimator.animate(activity.mBounceBottomView)
                .translationYBy(-activity.mDeviceHeight).setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();


        // The flag is set before the three requests, so later drag-ups never repeat them. While
        // mProductDetail is null nothing loads and the flag stays false, so a later drag-up can
        // still load.
        if (activity.mProductDetail != null && !activity.mIsHaveGetImgInfo) {
            activity.mIsHaveGetImgInfo = true;
            activity.getProductImgInfo(activity.mProductDetail);
            activity.getCommentList(activity.mProductDetail);
            activity.getRecommendProducts(activity.mProductDetail);
        }
    }
}
