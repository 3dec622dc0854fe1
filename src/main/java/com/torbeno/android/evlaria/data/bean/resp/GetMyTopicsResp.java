/*
 * Extends BaseResponse with one MyTopicItem as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.MyTopicItem;

public class GetMyTopicsResp extends BaseResponse<MyTopicItem> {
	private static final long serialVersionUID = 1L;
}
