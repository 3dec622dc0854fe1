/*
 * Click handler that copies the id of the order's platform contact account to the clipboard and
 * shows a fixed confirmation toast.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * copy platform weixin id to clipboard
 */
class CopyWeixinClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    CopyWeixinClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // When getPlatFormWeixin returns null, the click does nothing: there is no copy and no
        // toast.
        if (order.getPlatFormWeixin() != null) {
            EvlaRiaUtil.copy(order.getPlatFormWeixin().getId(), activity);
            EvlaRiaUtil.toast(activity, "微信号已复制");
        }
    }
}
