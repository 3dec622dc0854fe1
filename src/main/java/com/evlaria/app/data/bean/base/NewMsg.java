/*
 * Counts several kinds of new or unread notifications, one int per kind, exposed through getters
 * and setters with no checks.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class NewMsg extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Every counter starts at zero, so a kind that is never set reads as zero rather than as
	 * missing.
	 */
	private int newMyFollowNum = 0;
	private int newFansMeNum = 0;
	private int newCommentMeNum = 0;
	private int unreadPrivateMsgNum = 0;
	private int newFaverMeNum = 0;//赞我的数量
	private int discountNum=0;//折扣的通知
	private int badge = 0;//进货神器待我处理数量

	public int getBadge() {
		return badge;
	}

	public int getDiscountNum() {
		return discountNum;
	}

	public int getNewCommentMeNum() {
		return newCommentMeNum;
	}

	public int getNewFansMeNum() {
		return newFansMeNum;
	}

	public int getNewFaverMeNum() {
		return newFaverMeNum;
	}

	public int getNewMyFollowNum() {
		return newMyFollowNum;
	}

	public int getUnreadPrivateMsgNum() {
		return unreadPrivateMsgNum;
	}

	/**
	 * Overwrites the count rather than adding to it, like every setter here; to raise 4 by 1 a
	 * caller must pass 5.
	 */
	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setDiscountNum(int discountNum) {
		this.discountNum = discountNum;
	}

	public void setNewCommentMeNum(int newCommentMeNum) {
		this.newCommentMeNum = newCommentMeNum;
	}

	public void setNewFansMeNum(int newFansMeNum) {
		this.newFansMeNum = newFansMeNum;
	}

	public void setNewFaverMeNum(int newFaverMeNum) {
		this.newFaverMeNum = newFaverMeNum;
	}

	public void setNewMyFollowNum(int newMyFollowNum) {
		this.newMyFollowNum = newMyFollowNum;
	}

	public void setUnreadPrivateMsgNum(int unreadPrivateMsgNum) {
		this.unreadPrivateMsgNum = unreadPrivateMsgNum;
	}
}
