/*
 * Extends BaseResponse with one NewTopicWrapper as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.NewTopicWrapper;

public class NewTopicResp extends BaseResponse<NewTopicWrapper> {
	private static final long serialVersionUID = 1L;
}
