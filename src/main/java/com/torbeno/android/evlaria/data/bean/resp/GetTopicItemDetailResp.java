/*
 * Extends BaseResponse with one TopicPost as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopicPost;

public class GetTopicItemDetailResp extends BaseResponse<TopicPost> {
	private static final long serialVersionUID = 1L;
}
