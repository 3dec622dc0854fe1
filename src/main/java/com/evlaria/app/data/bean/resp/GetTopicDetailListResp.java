/*
 * Home page content response, typed to a single TopicDetail rather than a list.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopicDetail;

/**
 * 首页内容
 * 
 */
public class GetTopicDetailListResp extends BaseResponse<TopicDetail> {

    private static final long serialVersionUID = 1L;

}
