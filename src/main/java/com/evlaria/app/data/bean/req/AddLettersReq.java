/*
 * Builds a private message request; each of the four setters stores its field and adds it through
 * the inherited add under the same name, so only values that were set join the parameters the base
 * constructor already added.
 */
package com.evlaria.app.data.bean.req;

/**
* 发送私信
 */
public class AddLettersReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String nick;
	private String targetId;
	private String content;

	public String getContent() {
		return content;
	}

	public String getNick() {
		return nick;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getUserId() {
		return userId;
	}

	public void setContent(final String content) {
		this.content = content;
		// Content is added as given, with no blank check, unlike the topic comment request.
		add("content", content);
	}

	public void setNick(final String nick) {
		this.nick = nick;
		add("nick", nick);
	}

	public void setTargetId(final String targetId) {
		this.targetId = targetId;
		add("targetId", targetId);
	}

	public void setUserId(final String userId) {
		this.userId = userId;
		add("userId", userId);
	}

	
}
