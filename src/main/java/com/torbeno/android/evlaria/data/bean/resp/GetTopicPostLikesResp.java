/*
 * Extends BaseResponse with a TopicPostLikeWrapper payload and declares no fields of its own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopicPostLikeWrapper;

public class GetTopicPostLikesResp extends BaseResponse<TopicPostLikeWrapper> {
	private static final long serialVersionUID = 1L;
}
