/*
 * Click handler that opens the parcel tracking screen with the logistics number, the logistics
 * company, the total item count and the first item's image.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.system.global.IntentManager;

class LogisticsClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    LogisticsClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Sums getAmount over the activity's current order items, so items with amounts 2 and 3
        // give a count of 5. A missing order or an empty item list leaves the count at 0.
        int count = 0;
        if(activity.mOrder != null && ListUtil.isNotEmpty(activity.mOrder.getOrderItems())){
            for(OrderItem oi : activity.mOrder.getOrderItems()) {
                count += oi.getAmount();
            }
        }
        IntentManager.goKuaiDiActivity(activity,order.getLogisticsOrderNo(),order.getLogisticsCompany(),count,activity.mOrder.getOrderItems().get(0).getProductImgUrl());
    }
}
