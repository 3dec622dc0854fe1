package com.evlaria.app.system.im;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientCallback;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMMessagesQueryCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.UserNickAvatar;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.ChatActivity;
import com.evlaria.app.ui.activity.ChatListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat over the IM server (AVOS IM): one client per signed-in user id, one two-member conversation
 * per pair of users. Sent and received messages are kept in the chat message cache under
 * ChatActivity.CHAT_MESSAGE_CACHE_KEY + owner + "/" + peer, and each owner's chat list in the
 * conversations cache under ChatListActivity.CONVERSATION_KEY + owner. A received message also
 * raises the peer's unread count (unless that chat is open), shows a notification and is
 * broadcast to the open screens. Every listener is called on the main thread.
 */
public class IMManager {

	private static IMManager sInstance;

	private Context mContext;

	private Gson mGson = new Gson();

	/**
	 * Conversations found or created so far, by owner + "/" + peer.
	 */
	private Map<String, AVIMConversation> mConversations = new HashMap<String, AVIMConversation>();

	private IMManager() {
	}

	/**
	 * The one manager, working in the application of the given context.
	 */
	public static synchronized IMManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new IMManager();
		}
		sInstance.mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		return sInstance;
	}

	/**
	 * Registers the receiver of incoming messages and connects the user stored as signed in.
	 */
	public void init() {
		AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {

			@Override
			public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
				receiveMessage(message, conversation, client.getClientId());
			}
		});

		String userId = EvlaRiaApplication.mPreferences.getUserId();
		if (StringUtil.isNotBlank(userId)) {
			connectServer(userId, null);
		}
	}

	public void connectServer(String userId, final ImConnectListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		AVIMClient.getInstance(userId).open(new AVIMClientCallback() {

			@Override
			public void done(AVIMClient client, AVIMException e) {
				if (e != null) {
					LogUtil.e("------> im connect failure: " + e.getMessage());
				}
				if (listener != null) {
					if (e == null) {
						listener.onComplete();
					} else {
						listener.onException(e);
					}
				}
			}
		});
	}

	public void disConnectServer(final String userId, final ImConnectListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		AVIMClient.getInstance(userId).close(new AVIMClientCallback() {

			@Override
			public void done(AVIMClient client, AVIMException e) {
				// the conversation views belong to the closed client
				if (e == null) {
					clearConversations(userId);
				}
				if (listener != null) {
					if (e == null) {
						listener.onComplete();
					} else {
						listener.onException(e);
					}
				}
			}
		});
	}

	public void sendTxtMessage(String fromUserId, String toUserId, ChatMessage message, ImCommonMessageListener listener) {
		message.setType(ChatMsgType.TXT);
		sendMessage(fromUserId, toUserId, message, listener);
	}

	/**
	 * The image goes by its path; progress is reported as 100 once the server has taken it.
	 */
	public void sendImageMessage(String fromUserId, String toUserId, ChatMessage message, final ImFileMessageListener listener) {
		message.setType(ChatMsgType.IMAGE);
		sendMessage(fromUserId, toUserId, message, new ImCommonMessageListener() {

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onComplete() {
				if (listener != null) {
					listener.onProgress(100);
					listener.onComplete();
				}
			}

			@Override
			public void onException(AVIMException e) {
				if (listener != null) {
					listener.onException(e);
				}
			}
		});
	}

	public void sendProductLinkMessage(String fromUserId, String toUserId, ChatMessage message, final ImCommonMessageListener listener) {
		message.setType(ChatMsgType.PRODUCT_LINK);
		sendMessage(fromUserId, toUserId, message, listener);
	}

	/**
	 * Up to limit messages of the conversation of userId with toUserId before the given message
	 * (or time; null and 0 for the newest), oldest first. With no conversation yet the page is
	 * empty.
	 */
	public void queryHistoryMessageByPage(final String userId, final String toUserId, final String messageId,
			final long timestamp, final int limit, final ImHistoryMessageListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		findConversation(userId, toUserId, false, new AVIMConversationCreatedCallback() {

			@Override
			public void done(AVIMConversation conversation, AVIMException e) {
				if (e != null) {
					if (listener != null) {
						listener.onException(e);
					}
					return;
				}
				if (conversation == null) {
					if (listener != null) {
						listener.onComplete(new ArrayList<ChatMessage>());
					}
					return;
				}
				conversation.queryMessages(messageId, timestamp, limit, new AVIMMessagesQueryCallback() {

					@Override
					public void done(List<AVIMMessage> messages, AVIMException e) {
						if (listener == null) {
							return;
						}
						if (e != null) {
							listener.onException(e);
							return;
						}
						List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
						for (AVIMMessage message : messages) {
							chatMessages.add(toChatMessage(message, userId.equals(message.getFrom()) ? toUserId : userId));
						}
						listener.onComplete(chatMessages);
					}
				});
			}
		});
	}

	/**
	 * The conversations of userId with toUserId, the one last written to first.
	 */
	public void queryConversationByUserIds(final String userId, String toUserId, final ImQueryConversationListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		AVIMClient.getInstance(userId).queryConversations(Arrays.asList(toUserId), new AVIMConversationQueryCallback() {

			@Override
			public void done(List<AVIMConversation> conversations, AVIMException e) {
				if (listener == null) {
					return;
				}
				if (e != null) {
					listener.onException(e);
					return;
				}
				List<ChatConversation> result = new ArrayList<ChatConversation>();
				for (AVIMConversation conversation : conversations) {
					String peer = getPeer(conversation, userId);
					if (peer != null) {
						result.add(toChatConversation(conversation, peer));
					}
				}
				listener.onComplete(result);
			}
		});
	}

	/**
	 * Every conversation of userId that was not deleted from the chat list, with its last message
	 * and unread count, the one last written to first. The list is also kept in the conversations
	 * cache.
	 */
	public void queryConversations(final String userId, final ImQueryConversationListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		AVIMClient.getInstance(userId).queryConversations(new ArrayList<String>(), new AVIMConversationQueryCallback() {

			@Override
			public void done(List<AVIMConversation> conversations, AVIMException e) {
				if (e != null) {
					if (listener != null) {
						listener.onException(e);
					}
					return;
				}
				List<String> deletedIds = getDeletedConversationIds();
				final List<ChatConversation> result = new ArrayList<ChatConversation>();
				final List<AVIMConversation> sources = new ArrayList<AVIMConversation>();
				for (AVIMConversation conversation : conversations) {
					String peer = getPeer(conversation, userId);
					if (peer != null && !deletedIds.contains(peer)) {
						result.add(toChatConversation(conversation, peer));
						sources.add(conversation);
					}
				}
				if (sources.isEmpty()) {
					saveConversations(userId, result);
					if (listener != null) {
						listener.onComplete(result);
					}
					return;
				}
				// each row waits for its last message; the list is handed on when all have it
				final int[] pending = {sources.size()};
				for (int i = 0; i < sources.size(); i++) {
					final ChatConversation row = result.get(i);
					sources.get(i).queryMessages(null, 0, 1, new AVIMMessagesQueryCallback() {

						@Override
						public void done(List<AVIMMessage> messages, AVIMException e) {
							if (e == null && ListUtil.isNotEmpty(messages)) {
								ChatMessage last = toChatMessage(messages.get(0), null);
								row.setLastMessage(describe(last));
								row.setLastTime(last.getTimeStamp());
							}
							if (--pending[0] == 0) {
								saveConversations(userId, result);
								if (listener != null) {
									listener.onComplete(result);
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Sends the message to the conversation of the two users (made on the first message). On
	 * success the message takes the server's id and time and status 0; on failure status 2. Either
	 * way it is kept in the sender's message cache, in place of the entry with its former id.
	 */
	private void sendMessage(final String fromUserId, final String toUserId, final ChatMessage message,
			final ImCommonMessageListener listener) {
		final String localId = message.getId();
		message.setFromUserId(fromUserId);
		message.setToUserId(toUserId);
		message.setStatus(1);
		if (listener != null) {
			listener.onStart();
		}
		findConversation(fromUserId, toUserId, true, new AVIMConversationCreatedCallback() {

			@Override
			public void done(final AVIMConversation conversation, AVIMException e) {
				if (e != null) {
					sendFailed(fromUserId, toUserId, message, localId, e, listener);
					return;
				}
				final AVIMMessage avimMessage = new AVIMMessage(encode(message));
				conversation.sendMessage(avimMessage, new AVIMConversationCallback() {

					@Override
					public void done(AVIMException e) {
						if (e != null) {
							sendFailed(fromUserId, toUserId, message, localId, e, listener);
							return;
						}
						message.setId(avimMessage.getMessageId());
						message.setConversationId(avimMessage.getConversationId());
						message.setTimeStamp(avimMessage.getTimestamp());
						message.setStatus(0);
						saveMessage(fromUserId, toUserId, message, localId);
						updateConversation(fromUserId, toUserId, conversation, message);
						IntentManager.sendChatMessageSendOkBroadcast(mContext, message);
						if (listener != null) {
							listener.onComplete();
						}
					}
				});
			}
		});
	}

	private void sendFailed(String fromUserId, String toUserId, ChatMessage message, String localId,
			AVIMException e, ImCommonMessageListener listener) {
		LogUtil.e("------> im send failure: " + e.getMessage());
		message.setStatus(2);
		saveMessage(fromUserId, toUserId, message, localId);
		if (listener != null) {
			listener.onException(e);
		}
	}

	/**
	 * A message another member sent to a conversation of the open client owner.
	 */
	void receiveMessage(AVIMMessage message, AVIMConversation conversation, String owner) {
		String from = message.getFrom();
		if (StringUtil.isBlank(from) || from.equals(owner)) {
			return;
		}
		mConversations.put(owner + "/" + from, conversation);
		ChatMessage chatMessage = toChatMessage(message, owner);
		saveMessage(owner, from, chatMessage, null);

		// a chat screen open with the sender reads the message at once
		boolean chatOpen = ListUtil.isNotEmpty(ChatActivity.mChatUserIds)
				&& from.equals(ChatActivity.mChatUserIds.get(ChatActivity.mChatUserIds.size() - 1));
		if (!chatOpen) {
			EvlaRiaApplication.mPreferences.setChatUnReadNum(from, EvlaRiaApplication.mPreferences.getChatUnReadNum(from) + 1);
		}

		// a new message brings a deleted conversation back to the chat list
		List<String> deletedIds = getDeletedConversationIds();
		if (deletedIds.remove(from)) {
			EvlaRiaApplication.mCacheFactory.getDeleteConversationCache().save(ChatListActivity.DELETE_CONVERSATION_IDS, deletedIds);
		}
		updateConversation(owner, from, conversation, chatMessage);

		if (!chatOpen && owner.equals(EvlaRiaApplication.mPreferences.getUserId())) {
			ImNotificationUtil.notifyChatMessage(mContext, chatMessage);
		}
		IntentManager.sendChatMessageReceiveBroadcast(mContext, chatMessage);
	}

	/**
	 * Finds the two-member conversation of owner and peer; with create, makes it when there is
	 * none. Without create the callback may get a null conversation.
	 */
	private void findConversation(final String owner, final String peer, final boolean create,
			final AVIMConversationCreatedCallback callback) {
		final String key = owner + "/" + peer;
		AVIMConversation known = mConversations.get(key);
		if (known != null) {
			callback.done(known, null);
			return;
		}
		final AVIMClient client = AVIMClient.getInstance(owner);
		client.queryConversations(Arrays.asList(peer), new AVIMConversationQueryCallback() {

			@Override
			public void done(List<AVIMConversation> conversations, AVIMException e) {
				if (e != null) {
					callback.done(null, e);
					return;
				}
				// another call may have found or made it meanwhile
				AVIMConversation found = mConversations.get(key);
				if (found == null && conversations != null) {
					for (AVIMConversation conversation : conversations) {
						if (conversation.getMembers().size() == 2) {
							found = conversation;
							break;
						}
					}
				}
				if (found != null || !create) {
					if (found != null) {
						mConversations.put(key, found);
					}
					callback.done(found, null);
					return;
				}
				client.createConversation(Arrays.asList(peer), null, new AVIMConversationCreatedCallback() {

					@Override
					public void done(AVIMConversation conversation, AVIMException e) {
						if (e == null) {
							AVIMConversation other = mConversations.get(key);
							if (other != null) {
								conversation = other;
							} else {
								mConversations.put(key, conversation);
							}
						}
						callback.done(conversation, e);
					}
				});
			}
		});
	}

	private void clearConversations(String owner) {
		List<String> keys = new ArrayList<String>(mConversations.keySet());
		for (String key : keys) {
			if (key.startsWith(owner + "/")) {
				mConversations.remove(key);
			}
		}
	}

	private String getPeer(AVIMConversation conversation, String owner) {
		for (String member : conversation.getMembers()) {
			if (!member.equals(owner)) {
				return member;
			}
		}
		return null;
	}

	/**
	 * The content sent for a message: its type and the part that type shows.
	 */
	private String encode(ChatMessage message) {
		ChatMessage content = new ChatMessage();
		content.setType(message.getType());
		content.setTxt(message.getTxt());
		content.setImagePath(message.getImagePath());
		content.setChatProduct(message.getChatProduct());
		return mGson.toJson(content);
	}

	/**
	 * The message as its recipient to sees it, status 0.
	 */
	private ChatMessage toChatMessage(AVIMMessage message, String to) {
		ChatMessage chatMessage = null;
		try {
			chatMessage = mGson.fromJson(message.getContent(), ChatMessage.class);
		} catch (Exception e) {
			LogUtil.e("------> im message content: " + e.getMessage());
		}
		if (chatMessage == null) {
			// content from another client: shown as text
			chatMessage = new ChatMessage();
			chatMessage.setType(ChatMsgType.TXT);
			chatMessage.setTxt(message.getContent());
		}
		String from = message.getFrom();
		chatMessage.setId(message.getMessageId());
		chatMessage.setConversationId(message.getConversationId());
		chatMessage.setFromUserId(from);
		chatMessage.setToUserId(to);
		chatMessage.setTimeStamp(message.getTimestamp());
		chatMessage.setStatus(0);
		UserNickAvatar nickAvatar = getNickAvatar(from);
		if (nickAvatar != null) {
			chatMessage.setFromUserNick(nickAvatar.getNick());
			chatMessage.setFromUserAvatar(nickAvatar.getAvatarPath());
		}
		return chatMessage;
	}

	private ChatConversation toChatConversation(AVIMConversation conversation, String peer) {
		ChatConversation chatConversation = new ChatConversation();
		chatConversation.setConversationId(conversation.getConversationId());
		chatConversation.setCreator(conversation.getCreator());
		chatConversation.setToUserId(peer);
		chatConversation.setLastTime(Math.max(conversation.getCreatedAt(), conversation.getLastMessageAt()));
		chatConversation.setUnReadNum(EvlaRiaApplication.mPreferences.getChatUnReadNum(peer));
		UserNickAvatar nickAvatar = getNickAvatar(peer);
		if (nickAvatar != null) {
			chatConversation.setNickName(nickAvatar.getNick());
			chatConversation.setAvatarUrl(nickAvatar.getAvatarPath());
		}
		return chatConversation;
	}

	/**
	 * The nick and avatar stored for the user by the nick/avatar request, or null.
	 */
	private UserNickAvatar getNickAvatar(String userId) {
		String data = (String) EvlaRiaApplication.mPreferences.getData("UserNickAvatar" + userId, null);
		if (StringUtil.isNotBlank(data)) {
			try {
				return mGson.fromJson(data, UserNickAvatar.class);
			} catch (Exception e) {
				LogUtil.e("------> nick avatar: " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * The chat list's text for a message, as the notification shows it.
	 */
	private String describe(ChatMessage message) {
		if (message.getType() == ChatMsgType.IMAGE) {
			return "[图片]";
		}
		if (message.getType() == ChatMsgType.PRODUCT_LINK) {
			return "[商品]";
		}
		return message.getTxt();
	}

	/**
	 * Puts the message in the owner's cache of the chat with peer, replacing the entry with
	 * replaceId when there is one, else at the end.
	 */
	private void saveMessage(String owner, String peer, ChatMessage message, String replaceId) {
		String key = ChatActivity.CHAT_MESSAGE_CACHE_KEY + owner + "/" + peer;
		List<ChatMessage> list = EvlaRiaApplication.mCacheFactory.getChatMessagesCache().get(key,
				new TypeToken<List<ChatMessage>>() {}.getType());
		if (list == null) {
			list = new ArrayList<ChatMessage>();
		}
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getId();
			if (id != null && (id.equals(replaceId) || id.equals(message.getId()))) {
				list.remove(i);
				break;
			}
		}
		list.add(message);
		EvlaRiaApplication.mCacheFactory.getChatMessagesCache().save(key, list);
	}

	/**
	 * Moves the owner's chat list row of peer to the top with the message as its last one.
	 */
	private void updateConversation(String owner, String peer, AVIMConversation conversation, ChatMessage message) {
		List<ChatConversation> list = getConversations(owner);
		ChatConversation row = null;
		for (ChatConversation item : list) {
			if (peer.equals(item.getToUserId())) {
				row = item;
				break;
			}
		}
		if (row == null) {
			row = toChatConversation(conversation, peer);
		} else {
			list.remove(row);
			row.setConversationId(conversation.getConversationId());
			row.setUnReadNum(EvlaRiaApplication.mPreferences.getChatUnReadNum(peer));
		}
		row.setLastMessage(describe(message));
		row.setLastTime(message.getTimeStamp());
		list.add(0, row);
		saveConversations(owner, list);
	}

	private List<ChatConversation> getConversations(String owner) {
		List<ChatConversation> list = EvlaRiaApplication.mCacheFactory.getConversationsCache().get(ChatListActivity.CONVERSATION_KEY + owner,
				new TypeToken<List<ChatConversation>>() {}.getType());
		return list == null ? new ArrayList<ChatConversation>() : list;
	}

	private void saveConversations(String owner, List<ChatConversation> list) {
		EvlaRiaApplication.mCacheFactory.getConversationsCache().save(ChatListActivity.CONVERSATION_KEY + owner, list);
	}

	private List<String> getDeletedConversationIds() {
		List<String> ids = EvlaRiaApplication.mCacheFactory.getDeleteConversationCache().get(ChatListActivity.DELETE_CONVERSATION_IDS,
				new TypeToken<List<String>>() {}.getType());
		return ids == null ? new ArrayList<String>() : ids;
	}
}
