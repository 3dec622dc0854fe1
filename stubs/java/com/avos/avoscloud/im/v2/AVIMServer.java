package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the LeanCloud (AVOS) chat server, held in this process: the conversations with
 * their members and message history, and the set of open clients. A message sent to a
 * conversation is kept in its history and handed to the message handler once for each other
 * member whose client is open. Every answer is posted to the main thread.
 */
final class AVIMServer {

	/**
	 * One conversation as the server keeps it.
	 */
	static final class Room {
		String id;
		String creator;
		List<String> members = new ArrayList<String>();
		List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
		long createdAt;
		long lastMessageAt;
	}

	private static final Map<String, Room> sRooms = new LinkedHashMap<String, Room>();

	private static final Set<String> sOpenClients = new HashSet<String>();

	private static long sNextId = 1;

	private AVIMServer() {
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static synchronized void open(String clientId) {
		sOpenClients.add(clientId);
	}

	static synchronized void close(String clientId) {
		sOpenClients.remove(clientId);
	}

	static synchronized boolean isOpen(String clientId) {
		return sOpenClients.contains(clientId);
	}

	static synchronized Room create(String creator, List<String> members) {
		Room room = new Room();
		room.id = "conv" + (sNextId++);
		room.creator = creator;
		room.members.add(creator);
		for (String member : members) {
			if (member != null && !room.members.contains(member)) {
				room.members.add(member);
			}
		}
		room.createdAt = System.currentTimeMillis();
		sRooms.put(room.id, room);
		return room;
	}

	static synchronized Room find(String conversationId) {
		return sRooms.get(conversationId);
	}

	/**
	 * The conversations holding every one of the given members, the one last written to first.
	 */
	static synchronized List<Room> query(List<String> members) {
		List<Room> rooms = new ArrayList<Room>();
		for (Room room : sRooms.values()) {
			if (room.members.containsAll(members)) {
				int i = 0;
				while (i < rooms.size() && activity(rooms.get(i)) >= activity(room)) {
					i++;
				}
				rooms.add(i, room);
			}
		}
		return rooms;
	}

	private static long activity(Room room) {
		return Math.max(room.createdAt, room.lastMessageAt);
	}

	/**
	 * Stamps the message, keeps a copy in the history, and posts a copy to the handler for each
	 * other member whose client is open.
	 */
	static void send(String from, String conversationId, AVIMMessage message) {
		final List<String> receivers = new ArrayList<String>();
		final AVIMMessage kept;
		synchronized (AVIMServer.class) {
			Room room = sRooms.get(conversationId);
			long now = System.currentTimeMillis();
			message.stamp(from, conversationId, "msg" + (sNextId++), now);
			kept = message.copy();
			room.messages.add(kept);
			room.lastMessageAt = now;
			for (String member : room.members) {
				if (!member.equals(from) && sOpenClients.contains(member)) {
					receivers.add(member);
				}
			}
		}
		for (final String receiver : receivers) {
			post(new Runnable() {
				@Override
				public void run() {
					AVIMMessageHandler handler = AVIMMessageManager.getHandler();
					// a client closed in between gets nothing; the history still holds the message
					if (handler != null && isOpen(receiver)) {
						AVIMClient client = AVIMClient.getInstance(receiver);
						handler.onMessage(kept.copy(), new AVIMConversation(client, find(kept.getConversationId())), client);
					}
				}
			});
		}
	}

	/**
	 * Up to limit messages before the anchor, oldest first. The anchor is the message with that
	 * id when it is found, else the time beforeTimestamp when it is above 0, else the end of the
	 * history (the newest page).
	 */
	static synchronized List<AVIMMessage> history(String conversationId, String beforeMessageId, long beforeTimestamp, int limit) {
		List<AVIMMessage> messages = sRooms.get(conversationId).messages;
		int end = messages.size();
		int found = -1;
		if (beforeMessageId != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (beforeMessageId.equals(messages.get(i).getMessageId())) {
					found = i;
					break;
				}
			}
		}
		if (found >= 0) {
			end = found;
		} else if (beforeTimestamp > 0) {
			end = 0;
			while (end < messages.size() && messages.get(end).getTimestamp() < beforeTimestamp) {
				end++;
			}
		}
		List<AVIMMessage> page = new ArrayList<AVIMMessage>();
		for (int i = Math.max(0, end - limit); i < end; i++) {
			page.add(messages.get(i).copy());
		}
		return page;
	}

}
