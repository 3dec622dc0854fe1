package com.evlaria.app.data.bean.resp;

import com.evlaria.app.data.bean.base.TopicPostComment;

import java.util.List;

/**
 * What the post comments call completes with: one page of comments. TopicPostCommentWrapper
 * implements it.
 */
public interface GetTopicPostCommentsRsp {

	public List<TopicPostComment> getList();
}
