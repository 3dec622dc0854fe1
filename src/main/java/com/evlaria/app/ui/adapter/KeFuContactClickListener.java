/*
 * When a type 7 tip row's contact area is tapped, opens a chat screen with the message's receiver
 * id, two null arguments and the flag true.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.im.ChatMessage;

class KeFuContactClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    KeFuContactClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goChatActivity(adapter.context, message.getToUserId(), null, null, true);
    }

}
