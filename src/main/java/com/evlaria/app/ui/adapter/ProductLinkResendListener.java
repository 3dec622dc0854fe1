/*
 * Shows a product-link resend in its row: status 1 on start, 2 with a failure toast on error, and
 * 0 with a success toast on completion. Each step refreshes the adapter. Unlike the first-send
 * listener, it never appends, since the message is already listed.
 */
package com.evlaria.app.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMException;
import com.evlaria.app.R;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ImCommonMessageListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class ProductLinkResendListener implements ImCommonMessageListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    ProductLinkResendListener(ChatMessageAdapter adapter, ChatMessage message) {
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
        EvlaRiaUtil.toast(adapter.context, R.string.chat_message_resend_ok);
    }
}
