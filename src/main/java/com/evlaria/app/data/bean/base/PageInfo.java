/*
 * Holds a user page's header: counts, avatar, nick, description and a follow flag, each with its
 * own getter and setter.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The head of a user page: counts, avatar and whether the user is followed.
 */
public class PageInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The counts are ints, 0 when never filled. Each has its own setter, and none of the setters
	 * changes another field.
	 */
	private int attentionNum;
	private String avaPath;
	private String description;
	private int fansNum;
	private int likedNum;
	private String nickName;
	private int shareNum;
	/**
	 * Follow flag, false by default. setHasfollow does not change fansNum, so showing a new fan
	 * count after following from this page needs a separate setFansNum call.
	 */
	private boolean hasfollow;

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public String getAvaPath() {
		return avaPath;
	}

	public void setAvaPath(String avaPath) {
		this.avaPath = avaPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getLikedNum() {
		return likedNum;
	}

	public void setLikedNum(int likedNum) {
		this.likedNum = likedNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public boolean isHasfollow() {
		return hasfollow;
	}

	public void setHasfollow(boolean hasfollow) {
		this.hasfollow = hasfollow;
	}
}
