/*
 * Click handler that deletes nothing directly; it opens a second-confirmation dialog for deleting
 * this order.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.ui.dialog.ConfirmAgainDialog;

class DeleteOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    DeleteOrderClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The fixed strings deleteOrder and ORDERDETAIL go unchanged into ConfirmAgainDialog with
        // the order, and the new dialog replaces whatever the activity field held.
        activity.mConfirmAgainDialog = new ConfirmAgainDialog(activity, order, "deleteOrder", "ORDERDETAIL", R.style.common_dialog_style);
        activity.mConfirmAgainDialog.show();
    }
}
