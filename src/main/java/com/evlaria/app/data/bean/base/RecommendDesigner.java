package com.evlaria.app.data.bean.base;

/**
 * Recommended designer with nick, id, avatar and opTag. All four are null until set, and no
 * accessor checks them. hasAttention is whether the user followed the designer from the list.
 */
public class RecommendDesigner {
	private String userNick;
	private String userId;
	private String userAvatar;
	private String opTag;
	private boolean hasAttention;

	public String getUserNick() {
		return userNick;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public String getOpTag(){return opTag;}
	public boolean isHasAttention() {
		return hasAttention;
	}
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setOpTag(String opTag) {
		this.opTag = opTag;
	}

	public void setHasAttention(boolean hasAttention) {
		this.hasAttention = hasAttention;
	}
}
