package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's conversation: one conversation of the in-process chat
 * server stand-in (AVIMServer) as seen by one client, which sends and reads its messages.
 */
public class AVIMConversation {

	private final AVIMClient client;

	private final String conversationId;

	private final String creator;

	private final List<String> members;

	private final long createdAt;

	private final long lastMessageAt;

	AVIMConversation(AVIMClient client, AVIMServer.Room room) {
		this.client = client;
		synchronized (AVIMServer.class) {
			conversationId = room.id;
			creator = room.creator;
			members = new ArrayList<String>(room.members);
			createdAt = room.createdAt;
			lastMessageAt = room.lastMessageAt;
		}
	}

	public String getConversationId() {
		return conversationId;
	}

	/**
	 * The client id that created the conversation.
	 */
	public String getCreator() {
		return creator;
	}

	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * When the last message was sent, as this view saw it; 0 when none was.
	 */
	public long getLastMessageAt() {
		return lastMessageAt;
	}

	/**
	 * Sends the message to the other members; it is stamped (sender, id, time) before this
	 * returns.
	 */
	public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
		AVIMException e = check();
		if (e == null && message == null) {
			e = new AVIMException("no message");
		}
		if (e == null) {
			AVIMServer.send(client.getClientId(), conversationId, message);
		}
		answer(callback, e);
	}

	/**
	 * Up to limit messages before the given message (or, when it is null or unknown, before the
	 * given time, or the newest ones when that is 0), oldest first.
	 */
	public void queryMessages(String beforeMessageId, long beforeTimestamp, int limit,
			final AVIMMessagesQueryCallback callback) {
		final AVIMException e = check();
		final List<AVIMMessage> messages = e == null
				? AVIMServer.history(conversationId, beforeMessageId, beforeTimestamp, limit) : null;
		AVIMServer.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.done(messages, e);
				}
			}
		});
	}

	private AVIMException check() {
		AVIMException e = client.checkOpen();
		if (e == null && AVIMServer.find(conversationId) == null) {
			e = new AVIMException("no conversation " + conversationId);
		}
		if (e == null && !members.contains(client.getClientId())) {
			e = new AVIMException(client.getClientId() + " is not in " + conversationId);
		}
		return e;
	}

	private void answer(final AVIMConversationCallback callback, final AVIMException e) {
		AVIMServer.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.done(e);
				}
			}
		});
	}

}
