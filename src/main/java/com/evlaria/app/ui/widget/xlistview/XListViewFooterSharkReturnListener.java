/*
 * Registered on animatorSet2, this closes the cycle addAnimation opens. When the return leg ends
 * while mState is still STATE_LOADING, it restarts mFish's arc and animatorSet; otherwise nothing
 * restarts.
 */
package com.evlaria.app.ui.widget.xlistview;

import android.animation.Animator;

 class XListViewFooterSharkReturnListener implements Animator.AnimatorListener {
    final XListViewFooter footer;
    
    XListViewFooterSharkReturnListener(XListViewFooter footer) {
        this.footer = footer;
        
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (footer.mState == XListViewFooter.STATE_LOADING ) {
            footer.mFish.startAnimation(footer.translateAnimation1);
            footer.animatorSet.start();
        }
    }

    public void onAnimationCancel(Animator animation) {
    }
}
