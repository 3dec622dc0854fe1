/*
 * Its BaseResponse payload is one TopicPostCommentWrapper object rather than a bare list, and no
 * fields are added.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopicPostCommentWrapper;

/**
 * Descripation: 话题帖子评论返回数据
 */
public class GetTopicPostCommentsResp extends BaseResponse<TopicPostCommentWrapper> {
	private static final long serialVersionUID = 1L;

}
