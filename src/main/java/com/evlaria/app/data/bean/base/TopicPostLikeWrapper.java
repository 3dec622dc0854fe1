package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of the users who liked a post.
 */
public class TopicPostLikeWrapper extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<PostUser> users;

	public List<PostUser> getUsers() {
		return users;
	}
}
