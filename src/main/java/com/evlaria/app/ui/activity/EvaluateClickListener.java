/*
 * Click handler that opens the evaluation screen for the activity's current order, wrapping its
 * items in an OrderItemList together with the order id.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.system.global.IntentManager;

class EvaluateClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    EvaluateClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The handler reads activity.mOrder at click time rather than an order captured at
        // construction, and does nothing while that order is missing or has no items.
        if(activity.mOrder != null && ListUtil.isNotEmpty(activity.mOrder.getOrderItems())){
            OrderItemList mOrderItemList = new OrderItemList();
            mOrderItemList.setmOrderItems(activity.mOrder.getOrderItems());
            IntentManager.goOrderEvalutionActivity(activity,mOrderItemList,activity.mOrder.getId());
        }
    }
}
