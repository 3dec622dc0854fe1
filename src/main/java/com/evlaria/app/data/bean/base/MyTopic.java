/*
 * Holds a followed topic: its id, title, image, follower count, first posts and unread count.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A topic the user follows, with its first posts and unread count.
 */
public class MyTopic extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int followNum;
	private String imgPath;
	private List<Post> posts;
	private String title;
	private String topicId;
	/**
	 * Unread count with a getter only, 0 when never filled; nothing here lowers it when posts are
	 * read.
	 */
	private int unReadNum;

	public int getFollowNum() {
		return followNum;
	}

	public String getImgPath() {
		return imgPath;
	}

	public List<Post> getPosts() {
		return posts;
	}

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getUnReadNum() {
		return unReadNum;
	}
}
