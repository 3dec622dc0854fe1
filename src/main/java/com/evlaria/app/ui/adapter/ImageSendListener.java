/*
 * Tracks an image send by writing status and progress into the message and refreshing the adapter.
 * Status becomes 1 on start, 2 on failure and 0 on completion; the last two also show a toast.
 */
package com.evlaria.app.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMException;
import com.evlaria.app.R;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.im.ImFileMessageListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 图片消息上传监听
 */
class ImageSendListener implements ImFileMessageListener {

    final ChatMessageAdapter adapter;
    final ChatMessage        message;

    ImageSendListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onProgress(int percentDone) {
        float progress = Float.valueOf(percentDone);
        // A value such as 40 is passed as 40.0. The list entry is found by id, not by reference.
        adapter.updateProgress(message, progress);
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
