/*
 * Comment list response; the comments arrive wrapped in one TopicPostCommentWrapper, not as a bare
 * list.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopicPostCommentWrapper;

/**
 * 获取评论列表
 * 
 */
public class GetTopicPostCommentsResp extends BaseResponse<TopicPostCommentWrapper> {

    private static final long serialVersionUID = 1L;

}
