package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's message manager: holds the one handler to which the
 * in-process chat server stand-in delivers received messages.
 */
public class AVIMMessageManager {

	private static AVIMMessageHandler sHandler;

	private AVIMMessageManager() {
	}

	/**
	 * Replaces the handler; null stops delivery (messages are still kept in the history).
	 */
	public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
		sHandler = handler;
	}

	static synchronized AVIMMessageHandler getHandler() {
		return sHandler;
	}

}
