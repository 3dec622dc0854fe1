/*
 * Opens the product detail screen for the product attached to a received product-link message,
 * passing its id and a fixed string. Does nothing when no product is attached.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.im.ChatMessage;

class OtherProductClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    OtherProductClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (null != message.getChatProduct()) {
            IntentManager.goProductDetailActivityA(adapter.context, message.getChatProduct().getProductId(), "evlaria");
        }
    }

}
