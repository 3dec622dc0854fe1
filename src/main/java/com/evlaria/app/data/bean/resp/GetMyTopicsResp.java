/*
 * Binds BaseResponse to a single MyTopicItem, not a list, and adds nothing.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.MyTopicItem;

public class GetMyTopicsResp extends BaseResponse<MyTopicItem> {

	private static final long serialVersionUID = 1L;

}
