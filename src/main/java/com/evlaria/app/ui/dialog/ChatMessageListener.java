/*
 * Declares one callback that hands a ChatMessage to the implementer.
 */
package com.evlaria.app.ui.dialog;

import com.evlaria.app.system.im.ChatMessage;

public interface ChatMessageListener {
    void onChatMessage(ChatMessage msg);
}
