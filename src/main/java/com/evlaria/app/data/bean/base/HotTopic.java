/*
 * Holds a topic's id, title, follower count, first posts, and whether the user follows it.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A hot topic with its first posts.
 */
public class HotTopic extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int followNum;
	private List<Post> posts;
	private String title;
	private String topicId;
	/**
	 * Only this flag has a setter. Changing it leaves followNum as it was, so the follower count
	 * does not change with it.
	 */
	private boolean hasFollow;

	public int getFollowNum() {
		return followNum;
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

	public boolean isHasFollow() {
		return hasFollow;
	}

	public void setHasFollow(boolean hasFollow) {
		this.hasFollow = hasFollow;
	}
}
