/*
 * Click handler that copies the order's logistics number to the clipboard with EvlaRiaUtil.copy
 * and then confirms it with a toast.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * copy logistics order number to clipboard
 */
class CopyLogisticsNoClickListener  implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    CopyLogisticsNoClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        EvlaRiaUtil.copy(order.getLogisticsOrderNo(), activity);
        // The toast follows the copy on every click, using the order_detail_kuaidi_no_copy_ok
        // string resource.
        EvlaRiaUtil.toast(activity, R.string.order_detail_kuaidi_no_copy_ok);
    }
}
