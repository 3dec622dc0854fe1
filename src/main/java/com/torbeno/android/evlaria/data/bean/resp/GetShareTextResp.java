/*
 * Extends BaseResponse with one ShareWrapper as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ShareWrapper;

public class GetShareTextResp extends BaseResponse<ShareWrapper> {
	private static final long serialVersionUID = 1L;
}
