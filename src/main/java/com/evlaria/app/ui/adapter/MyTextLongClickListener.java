/*
 * On long press, copies the message's raw text, not the masked display text, to the clipboard and
 * shows a confirmation toast.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.utils.EvlaRiaUtil;

class MyTextLongClickListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    MyTextLongClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        EvlaRiaUtil.copy(message.getTxt(), adapter.context);
        EvlaRiaUtil.toast(adapter.context, R.string.chat_message_copy_ok);
        // Returning false reports the long press as not consumed.
        return false;
    }

}
