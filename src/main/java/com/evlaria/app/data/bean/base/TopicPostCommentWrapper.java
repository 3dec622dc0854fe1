/*
 * Holds one page of a post's comments and satisfies GetTopicPostCommentsRsp. getComments and
 * getList expose the same list.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;
import com.evlaria.app.data.bean.resp.GetTopicPostCommentsRsp;

import java.util.List;

/**
 * One page of the comments of a post.
 */
public class TopicPostCommentWrapper extends BaseBean implements GetTopicPostCommentsRsp {

	private static final long serialVersionUID = 1L;

	private List<TopicPostComment> comments;

	public List<TopicPostComment> getComments() {
		return comments;
	}

	/**
	 * Returns the same list object as getComments, so changes through either are seen by both.
	 */
	public List<TopicPostComment> getList() {
		return comments;
	}
}
