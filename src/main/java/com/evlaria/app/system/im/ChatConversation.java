package com.evlaria.app.system.im;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One row of the chat list: the conversation of the signed-in user with toUserId, with the peer's
 * nick and avatar, the last message and its time, and the unread count. Type "SYSTEM_NOTICE"
 * marks the system notice row.
 */
public class ChatConversation extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String conversationId;
	private String creator;
	private String toUserId;
	private String nickName;
	private String avatarUrl;
	private String lastMessage;
	private long lastTime;
	private int unReadNum;
	private String type;

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
