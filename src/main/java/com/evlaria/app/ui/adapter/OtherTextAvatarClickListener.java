/*
 * Opens the profile page of a received text's sender, passing the sender id and the value 1.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.im.ChatMessage;

class OtherTextAvatarClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    OtherTextAvatarClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goUserShowActivity(adapter.context, message.getFromUserId(), 1);
    }

}
