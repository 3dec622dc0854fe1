/*
 * Holds one product comment: the author's id, nick and avatar, the text, the pictures and the
 * time, plus the id and nick of the comment it answers.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A product comment, possibly replying to another one (towardId).
 */
public class Comment extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avaPath;
	private String content;
	private int id;
	/**
	 * Picture paths of the comment. Only a getter exists, and it returns this list itself, or null
	 * when none was filled.
	 */
	private List<String> images;
	private String nick;
	private String time;
	/**
	 * Id of the comment being answered. As an int it reads 0 when never set, so a comment with no
	 * target shows 0 here; towardNick below is the matching nick.
	 */
	private int towardId;
	private String towardNick;
	private String userId;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<String> getImages() {
		return images;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTowardId() {
		return towardId;
	}

	public void setTowardId(int towardId) {
		this.towardId = towardId;
	}

	public String getTowardNick() {
		return towardNick;
	}

	public void setTowardNick(String towardNick) {
		this.towardNick = towardNick;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
