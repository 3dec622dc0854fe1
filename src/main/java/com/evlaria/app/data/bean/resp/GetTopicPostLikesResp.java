/*
 * Response with like information for the home page, typed to a single TopicPostLikeWrapper object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopicPostLikeWrapper;

/**
 * 首页获取点赞信息
 * 
 */
public class GetTopicPostLikesResp extends BaseResponse<TopicPostLikeWrapper> {

    private static final long serialVersionUID = 1L;

}
