package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's callback for a send or an attribute update in a conversation. The in-process chat server
 * stand-in calls done on the main thread, with e null on success.
 */
public abstract class AVIMConversationCallback {

	public abstract void done(AVIMException e);

}
