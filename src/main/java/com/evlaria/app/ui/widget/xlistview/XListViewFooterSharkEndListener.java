/*
 * Registered by addAnimation on animatorSet. When the shark's outbound leg ends while the footer
 * is still STATE_LOADING, it starts animatorSet2 and mFish2's return arc; in any other state the
 * cycle stops here.
 */
package com.evlaria.app.ui.widget.xlistview;

import android.animation.Animator;

 class XListViewFooterSharkEndListener implements Animator.AnimatorListener {
    final XListViewFooter footer;
    
    XListViewFooterSharkEndListener(XListViewFooter footer) {
        this.footer = footer;
        
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (footer.mState == XListViewFooter.STATE_LOADING) {
            footer.animatorSet2.start();
            footer.mFish2.startAnimation(footer.translateAnimation2);
        }
    }

    public void onAnimationCancel(Animator animation) {
    }
}
