package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's callback for the creation of a conversation. The in-process chat server
 * stand-in calls done on the main thread, with e null on success.
 */
public abstract class AVIMConversationCreatedCallback {

	public abstract void done(AVIMConversation conversation, AVIMException e);

}
