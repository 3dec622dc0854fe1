package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's message handler: receives, on the main thread, each
 * message that another member sends to a conversation of an open client.
 */
public abstract class AVIMMessageHandler {

	/**
	 * @param message the message as the server stamped it
	 * @param conversation the conversation it was sent to, as seen by the receiving client
	 * @param client the receiving client
	 */
	public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);

}
