/*
 * Binds BaseResponse to a single HotTopicItem, not a list, and adds nothing.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.HotTopicItem;

public class GetHotTopicsResp extends BaseResponse<HotTopicItem> {

	private static final long serialVersionUID = 1L;

}
