/*
 * Callback contract for a conversation query; completion delivers the matching conversations as a
 * list.
 */
package com.evlaria.app.system.im;

import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

public interface ImQueryConversationListener {
	void onStart();
	void onComplete(List<ChatConversation> conversationList);
	void onException(AVIMException e);
}
