/*
 * Click handler on the order detail screen that opens a chat with the order's seller, passing the
 * seller id and shop name to IntentManager.goChatActivity.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

class ChatSellerClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    ChatSellerClickListener(OrderDetailActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no application user is set, or when that user's id equals the
        // order's seller id, so a seller never opens a chat with themselves.
        if (EvlaRiaApplication.mUser == null || EvlaRiaApplication.mUser.getUserId().equals(order.getXqSellerId())) {
            return;
        }
        IntentManager.goChatActivity(activity, order.getXqSellerId(), order.getShopName(), null, false);

    }
}
