/*
 * Long-click handler that copies the order number to the clipboard and confirms it with a toast.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.utils.EvlaRiaUtil;

class CopyOrderNoLongClickListener implements View.OnLongClickListener {
    final OrderDetailActivity activity;
    final Order order;

    CopyOrderNoLongClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public boolean onLongClick(View v) {
        EvlaRiaUtil.copy(order.getOrderNo(), activity);
        EvlaRiaUtil.toast(activity, R.string.order_detail_order_no_copy_ok);
        // Returning false reports the long press as not consumed, so Android may still deliver an
        // ordinary click for the same touch.
        return false;
    }
}
