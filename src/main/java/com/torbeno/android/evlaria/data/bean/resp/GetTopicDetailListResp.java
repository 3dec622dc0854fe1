/*
 * Extends BaseResponse with one TopicDetail as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopicDetail;

public class GetTopicDetailListResp extends BaseResponse<TopicDetail> {
	private static final long serialVersionUID = 1L;
}
