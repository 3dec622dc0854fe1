/*
 * Click handler that opens the system dialer with the seller's phone number from the order already
 * filled in.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evlaria.app.data.bean.base.Order;

class DialPhoneClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    DialPhoneClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the number and the user must still press call. A seller phone
        // of 12345 becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getSellerPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
