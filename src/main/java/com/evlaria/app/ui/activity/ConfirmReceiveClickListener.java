/*
 * Click handler that builds a new receipt-confirmation dialog for the order and shows it.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.ui.dialog.ConfirmReceiveDialog;

/**
 * confirm receive dialog
 */
class ConfirmReceiveClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    ConfirmReceiveClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored in the activity field, so each click replaces the earlier reference
        // with a new dialog that uses confirm_order_style.
        activity.mConfirmReceiveDialog = new ConfirmReceiveDialog(activity, R.style.confirm_order_style, order);
        activity.mConfirmReceiveDialog.show();
    }
}
