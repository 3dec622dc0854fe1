/*
 * Marks the top bounce view's drag-up as finished when the slide-up animation ends. Start, cancel
 * and repeat events do nothing here.
 */
package com.evlaria.app.ui.activity;

import com.nineoldandroids.animation.Animator;

/**
 * 上拉动画回调监听
 */
class DragUpAnimatorListener implements Animator.AnimatorListener {
    final DragUpListener parent;

    DragUpAnimatorListener(DragUpListener o) { parent = o; }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is reached through the owning DragUpListener's activity.
        parent.activity.mBounceTopView.setEndOfDragUp();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
