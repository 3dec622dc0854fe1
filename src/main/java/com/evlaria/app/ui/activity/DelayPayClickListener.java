/*
 * Click handler that creates a new DelayPayDialog for the order, styled with confirm_order_style,
 * and shows it.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.ui.dialog.DelayPayDialog;

class DelayPayClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    DelayPayClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Assigning to the activity field keeps the dialog reachable from the activity, and each
        // click replaces the previous reference.
        activity.mDelayPayDialog = new DelayPayDialog(activity, R.style.confirm_order_style, order);
        activity.mDelayPayDialog.show();
    }
}
