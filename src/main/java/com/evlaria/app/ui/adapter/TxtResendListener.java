/*
 * Shows a text resend in its row: status 1 on start, 2 with a failure toast on error, and 0 with a
 * success toast on completion. Each step refreshes the adapter.
 */
package com.evlaria.app.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMException;
import com.evlaria.app.R;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ImCommonMessageListener;
import com.evlaria.app.ui.activity.ChatActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 文本消息上传监听
 */
class TxtResendListener implements ImCommonMessageListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    TxtResendListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onStart() {
        message.setStatus(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onException(AVIMException e) {
        message.setStatus(2);
        adapter.notifyDataSetChanged();
        EvlaRiaUtil.toast(adapter.context, R.string.chat_message_resend_failure);
    }

    @Override
    public void onComplete() {
        message.setStatus(0);
        adapter.notifyDataSetChanged();
        // Clears the input box only if it still holds exactly this message's text, so a different
        // draft typed meanwhile is kept. The context must be a ChatActivity.
        if (((ChatActivity) adapter.context).mEtInput.getText().toString().equals(message.getTxt())) {
            ((ChatActivity) adapter.context).mEtInput.setText("");
        }
        EvlaRiaUtil.toast(adapter.context, R.string.chat_message_resend_ok);
    }
}
