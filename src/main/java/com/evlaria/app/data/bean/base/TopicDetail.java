/*
 * Holds a topic's header data and the list of its TopicPost entries. Only the follower count and
 * the follow state have setters, so these two can be changed in place after the object is filled;
 * every other field can only be read.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A topic with its posts.
 */
public class TopicDetail extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String desc;
	private int followNum;
	private String imgPath;
	private List<TopicPost> posts;
	private String title;
	private String topicId;
	private String topicUrl;
	private String userId;
	private boolean hasFollow;

	public String getDesc() {
		return desc;
	}

	public int getFollowNum() {
		return followNum;
	}

	/**
	 * Nothing here ties this count to hasFollow, so a caller that flips the follow state must
	 * adjust the count itself.
	 */
	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public String getImgPath() {
		return imgPath;
	}

	/**
	 * Returns the held list itself, which stays null if it was never filled.
	 */
	public List<TopicPost> getPosts() {
		return posts;
	}

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTopicUrl() {
		return topicUrl;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isHasFollow() {
		return hasFollow;
	}

	public void setHasFollow(boolean hasFollow) {
		this.hasFollow = hasFollow;
	}
}
