/*
 * Drives the first send of a product-link message built by ShareProductClickListener. The message
 * enters the list only when sending starts, still at status 1 from its creation. Failure sets
 * status 2 and completion sets 0. After each step the activity's list selects position getCount(),
 * past the last row, so the context must be a ChatActivity.
 */
package com.evlaria.app.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMException;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ImCommonMessageListener;
import com.evlaria.app.ui.activity.ChatActivity;

class ProductLinkSendListener implements ImCommonMessageListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    ProductLinkSendListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onStart() {
        adapter.appendMessage(message);
        ((ChatActivity) adapter.context).mPtrlvChatMessages.getRefreshableView().setSelection(adapter.getCount());
    }

    @Override
    public void onException(AVIMException e) {
        message.setStatus(2);
        adapter.notifyDataSetChanged();
        ((ChatActivity) adapter.context).mPtrlvChatMessages.getRefreshableView().setSelection(adapter.getCount());
    }

    @Override
    public void onComplete() {
        message.setStatus(0);
        adapter.notifyDataSetChanged();
        ((ChatActivity) adapter.context).mPtrlvChatMessages.getRefreshableView().setSelection(adapter.getCount());
    }
}
