/*
 * Builds a new outgoing product-link message carrying the tapped info row's product, addressed to
 * the adapter's toUserId, and sends it through the adapter.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ChatMsgType;

import java.util.UUID;

class ShareProductClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    ShareProductClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        ChatMessage msg = new ChatMessage();
        msg.setFromUserAvatar(EvlaRiaApplication.mUser.getAvaPath());
        msg.setFromUserId(EvlaRiaApplication.mUser.getUserId());
        // Status 1, so the row shows the sending spinner as soon as ProductLinkSendListener
        // appends it.
        msg.setStatus(1);
        msg.setTimeStamp(System.currentTimeMillis());
        msg.setType(ChatMsgType.PRODUCT_LINK);
        msg.setToUserId(adapter.toUserId);
        msg.setChatProduct(message.getChatProduct());
        // A random UUID gives the message a non-blank id, which id lookups such as updateProgress
        // require.
        String id = String.valueOf(UUID.randomUUID().toString());
        msg.setId(id);
        adapter.sendProductLink(msg);

    }

}
