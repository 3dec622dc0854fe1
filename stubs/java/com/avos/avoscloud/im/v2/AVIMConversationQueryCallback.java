package com.avos.avoscloud.im.v2;

import java.util.List;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's callback for a conversation query. The in-process chat server
 * stand-in calls done on the main thread, with e null on success.
 */
public abstract class AVIMConversationQueryCallback {

	public abstract void done(List<AVIMConversation> conversations, AVIMException e);

}
