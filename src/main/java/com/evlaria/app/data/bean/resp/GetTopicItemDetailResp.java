/*
 * Response for one home page entry, with its BaseResponse type argument set to TopicPost.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopicPost;

/**
 * 获取首页单个条目内容
 * 
 */
public class GetTopicItemDetailResp extends BaseResponse<TopicPost> {

    private static final long serialVersionUID = 1L;

}
