/*
 * Holds one private message: avatar, content, list avatar, nickname, time text and user id, plus a
 * me flag. Avatar, content, time and the flag have setters, so a message can be built in code as
 * well as read from a reply.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A private letter.
 */
public class TopMessage extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avaPath;
	private String content;
	private String listAvaPath;
	private String nickName;
	/**
	 * Time is text, not a timestamp, so sorting by it compares strings.
	 */
	private String time;
	private String userid;
	private boolean me;

	public String getAvaPath() {
		return avaPath;
	}

	public void setAvaPath(String avaPath) {
		this.avaPath = avaPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getListAvaPath() {
		return listAvaPath;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}
}
