/*
 * Shows the resend dialog when a received text row's error icon is tapped. The adapter handles the
 * choice in onChatMessage through TxtResendListener.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.ui.dialog.ChatMsgReSendDialog;

class OtherTextErrorListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    OtherTextErrorListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ChatMsgReSendDialog dialog = new ChatMsgReSendDialog(adapter.context, R.style.common_dialog_style, message);
        dialog.setListener(adapter);
        dialog.show();
    }

}
