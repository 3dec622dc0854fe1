package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.avos.avoscloud.im.v2.AVIMException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SystemNotice;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.system.im.ImQueryConversationListener;
import com.evlaria.app.ui.adapter.ChatConversationAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations list: the system-notice entry first, then the signed-in user's IM
 * conversations from IMManager, the one last written to first. A long press deletes a
 * conversation from the list (DeleteConversationDialog); a new message from that user brings it
 * back.
 */
public class ChatListActivity extends BaseTopActivity {

	/**
	 * Cache keys: each user's conversations (the key is followed by the user id) and the peers
	 * whose conversation was deleted from the list.
	 */
	public static final String CONVERSATION_KEY = "chat_conversation_";
	public static final String DELETE_CONVERSATION_IDS = "chat_delete_conversation_ids";

	private ListView mListView;
	private ChatConversationAdapter mAdapter;
	/** The peers whose nick was asked for once: an answer without it doesn't ask again. */
	private final List<String> mAskedUserIds = new ArrayList<String>();

	@Override
	protected void initTop() {
		showTitle(R.string.chat_list_title);
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_chat_list);
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.chat_list_id_list);
		mAdapter = new ChatConversationAdapter(this, new ArrayList<ChatConversation>());
		mListView.setAdapter(mAdapter);

		// A message received or sent, or a notice read elsewhere, refreshes the rows.
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_SEND_OK_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a chat or the notice list changes the unread counts.
		loadConversations();
		getSystemNotice();
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		loadConversations();
	}

	/**
	 * Called by DeleteConversationDialog once the peer is in the deleted list: the row goes at once.
	 */
	public void deleteConversation(String toUserId) {
		List<ChatConversation> rows = new ArrayList<ChatConversation>();
		for (ChatConversation conversation : mAdapter.getConversations()) {
			if (toUserId == null || !toUserId.equals(conversation.getToUserId())) {
				rows.add(conversation);
			}
		}
		mAdapter.setConversations(rows);
	}

	/**
	 * The notice row shows the latest notice and the unread count stored by getSystemNotice.
	 */
	private ChatConversation newSystemNoticeRow() {
		ChatConversation notice = new ChatConversation();
		notice.setType(SystemNotice.KEY);
		notice.setToUserId(SystemNotice.KEY);
		notice.setNickName(getString(R.string.chat_system_notice_name));
		notice.setLastMessage((String) EvlaRiaApplication.mPreferences.getData(SystemNotice.LATEST_MSG, ""));
		notice.setLastTime((Long) EvlaRiaApplication.mPreferences.getData(SystemNotice.LATEST_TIME, 0L));
		notice.setUnReadNum((Integer) EvlaRiaApplication.mPreferences.getData(SystemNotice.UNREAD, 0));
		return notice;
	}

	private void showRows(List<ChatConversation> conversations) {
		List<ChatConversation> rows = new ArrayList<ChatConversation>();
		rows.add(newSystemNoticeRow());
		if (conversations != null) {
			rows.addAll(conversations);
		}
		mAdapter.setConversations(rows);
	}

	/**
	 * Without a signed-in user only the notice row shows.
	 */
	final void loadConversations() {
		if (EvlaRiaApplication.mUser == null) {
			showRows(null);
			return;
		}
		EvlaRiaApplication.mIMManager.queryConversations(EvlaRiaApplication.mUser.getUserId(), new ImQueryConversationListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(List<ChatConversation> conversationList) {
				if (isFinishing()) {
					return;
				}
				showRows(conversationList);
				getNickAndAvatars(conversationList);
			}

			@Override
			public void onException(AVIMException e) {
				LogUtil.e("------> chat list: " + e.getMessage());
				if (!isFinishing()) {
					showRows(null);
				}
			}
		});
	}

	/**
	 * Rows of users whose nick is not stored yet get it from the server once, then the list reloads.
	 */
	private void getNickAndAvatars(List<ChatConversation> conversations) {
		List<String> userIds = new ArrayList<String>();
		if (conversations != null) {
			for (ChatConversation conversation : conversations) {
				if (StringUtil.isBlank(conversation.getNickName()) && !mAskedUserIds.contains(conversation.getToUserId())) {
					userIds.add(conversation.getToUserId());
				}
			}
		}
		if (userIds.isEmpty()) {
			return;
		}
		mAskedUserIds.addAll(userIds);
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getUsersNickAndAvatar(userIds, new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				loadConversations();
			}
		}));
	}

	private void getSystemNotice() {
		if (EvlaRiaApplication.mUser == null) {
			return;
		}
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getSystemNotice(EvlaRiaApplication.mUser.getUserId(), null,
				new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The handler has stored the notice; only the first row changes.
				List<ChatConversation> rows = new ArrayList<ChatConversation>(mAdapter.getConversations());
				if (!rows.isEmpty() && SystemNotice.KEY.equals(rows.get(0).getType())) {
					rows.set(0, newSystemNoticeRow());
					mAdapter.setConversations(rows);
				}
			}
		}));
	}
}
