/*
 * Extends BaseResponse with one HotTopicItem rather than a list, and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.HotTopicItem;

public class GetHotTopicsResp extends BaseResponse<HotTopicItem> {
	private static final long serialVersionUID = 1L;
}
