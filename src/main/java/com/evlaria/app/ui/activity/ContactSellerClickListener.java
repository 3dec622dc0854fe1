/*
 * Click handler that asks the backend, through the application-wide future object, to call the
 * seller for this order, with GetSellerPhoneNoListener handling the reply.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.system.global.EvlaRiaApplication;

class ContactSellerClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    ContactSellerClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Only the order id is sent; the listener also receives this click handler and the
        // activity.
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.callSeller(order.getId(), new GetSellerPhoneNoListener(this, this.activity));
        // The returned future is registered with the activity through attachDestroyFutures instead
        // of being dropped.
        this.activity.attachDestroyFutures(future);
    }
}
