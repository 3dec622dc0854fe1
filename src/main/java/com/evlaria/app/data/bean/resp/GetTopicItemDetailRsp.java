package com.evlaria.app.data.bean.resp;

import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.data.bean.base.TopicPostComment;

import java.util.List;

/**
 * What the item detail call completes with: the post and its first comments. TopicPost
 * implements it.
 */
public interface GetTopicItemDetailRsp {

	public TopicPost getPost();

	public List<TopicPostComment> getItems();
}
