/*
 * Used below API 11. Each time translateAnimation11 ends, it restarts that same animation on
 * mShark together with mFish's arc, keeping both running in step.
 */
package com.evlaria.app.ui.widget.xlistview;

import android.view.animation.Animation;

 class XListViewFooterSharkTranslateListener implements Animation.AnimationListener {
    final XListViewFooter footer;
    
    XListViewFooterSharkTranslateListener(XListViewFooter footer) {
        this.footer = footer;
        
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        footer.mShark.startAnimation(footer.translateAnimation11);
        footer.mFish.startAnimation(footer.translateAnimation1);
    }
}
