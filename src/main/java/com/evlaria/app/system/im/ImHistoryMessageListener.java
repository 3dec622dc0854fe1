/*
 * Callback contract for loading message history; completion delivers the fetched messages as a
 * list.
 */
package com.evlaria.app.system.im;

import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

public interface ImHistoryMessageListener {
	void onStart();
	void onComplete(List<ChatMessage> messageList);
	void onException(AVIMException e);
}
