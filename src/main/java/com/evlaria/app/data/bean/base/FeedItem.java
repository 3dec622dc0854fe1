/*
 * Groups what one user liked at one time: who (id, nick, avatar), when (date and time strings),
 * and the liked Feed entries.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * What one user liked at one time, in the trend lists.
 */
public class FeedItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarPath;
	private String date;
	private List<Feed> feeds;
	/**
	 * A count kept apart from feeds. Nothing here makes it equal feeds.size(), so it can differ
	 * from the list length.
	 */
	private int feedsSize;
	private String nickName;
	private String time;
	private String userId;

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<Feed> getFeeds() {
		return feeds;
	}

	public int getFeedsSize() {
		return feedsSize;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTime() {
		return time;
	}

	public String getUserId() {
		return userId;
	}
}
