package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's client: one signed-in user of the in-process chat
 * server stand-in (AVIMServer). It must be opened before it creates, finds or writes to
 * conversations, and only open clients receive messages.
 */
public class AVIMClient {

	private static final Map<String, AVIMClient> sClients = new HashMap<String, AVIMClient>();

	private final String clientId;

	private AVIMClient(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * The one client of this id in the process.
	 */
	public static synchronized AVIMClient getInstance(String clientId) {
		AVIMClient client = sClients.get(clientId);
		if (client == null) {
			client = new AVIMClient(clientId);
			sClients.put(clientId, client);
		}
		return client;
	}

	public String getClientId() {
		return clientId;
	}

	public boolean isOpen() {
		return AVIMServer.isOpen(clientId);
	}

	public void open(final AVIMClientCallback callback) {
		if (clientId == null || clientId.length() == 0) {
			answer(callback, new AVIMException("no client id"));
			return;
		}
		AVIMServer.open(clientId);
		answer(callback, null);
	}

	public void close(final AVIMClientCallback callback) {
		AVIMServer.close(clientId);
		answer(callback, null);
	}

	/**
	 * Creates a conversation of this client and the given members; the attributes are not kept.
	 */
	public void createConversation(List<String> members, Map<String, Object> attributes,
			final AVIMConversationCreatedCallback callback) {
		final AVIMException e = check(members);
		final AVIMConversation conversation = e == null
				? new AVIMConversation(this, AVIMServer.create(clientId, members)) : null;
		AVIMServer.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.done(conversation, e);
				}
			}
		});
	}

	/**
	 * Finds the conversations holding this client and every one of the given members (all of this
	 * client's conversations for an empty list), the one last written to first.
	 */
	public void queryConversations(List<String> members, final AVIMConversationQueryCallback callback) {
		final AVIMException e = members == null
				? new AVIMException("no members") : checkOpen();
		final List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
		if (e == null) {
			List<String> all = new ArrayList<String>(members);
			all.add(clientId);
			for (AVIMServer.Room room : AVIMServer.query(all)) {
				conversations.add(new AVIMConversation(this, room));
			}
		}
		AVIMServer.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.done(e == null ? conversations : null, e);
				}
			}
		});
	}

	AVIMException checkOpen() {
		return isOpen() ? null : new AVIMException("client " + clientId + " is not open");
	}

	private AVIMException check(List<String> members) {
		if (members == null || members.isEmpty()) {
			return new AVIMException("no members");
		}
		return checkOpen();
	}

	private void answer(final AVIMClientCallback callback, final AVIMException e) {
		AVIMServer.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.done(AVIMClient.this, e);
				}
			}
		});
	}

}
