package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's message: a text content (the caller's own encoding,
 * e.g. JSON for typed messages) that the in-process chat server stand-in stamps with the sender,
 * the conversation, an id and a time when it is sent.
 */
public class AVIMMessage {

	private String content;

	private String from;

	private String conversationId;

	private String messageId;

	private long timestamp;

	public AVIMMessage() {
	}

	public AVIMMessage(String content) {
		this.content = content;
	}

	/**
	 * A copy holding the same content and stamps; the server hands out copies, so no client
	 * changes another's message.
	 */
	AVIMMessage copy() {
		AVIMMessage message = new AVIMMessage(content);
		message.from = from;
		message.conversationId = conversationId;
		message.messageId = messageId;
		message.timestamp = timestamp;
		return message;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The client id of the sender, set when the message is sent.
	 */
	public String getFrom() {
		return from;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * Milliseconds since the epoch at which the server took the message; 0 before it is sent.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	void stamp(String from, String conversationId, String messageId, long timestamp) {
		this.from = from;
		this.conversationId = conversationId;
		this.messageId = messageId;
		this.timestamp = timestamp;
	}

}
