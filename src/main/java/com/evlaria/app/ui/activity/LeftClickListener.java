/*
 * Handler for the title bar's left button that finishes the order detail screen, first opening the
 * home screen when the activity's mOTT flag is set.
 */
package com.evlaria.app.ui.activity;

import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.OnLeftClickListener;

class LeftClickListener implements OnLeftClickListener {
    final OrderDetailActivity activity;

    LeftClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
        if (activity.mOTT) {
            IntentManager.goHomeActivity(activity);
        }
        activity.finish();
    }
}
