/*
 * Extends BaseResponse with a SkuListWrapper payload and declares no fields of its own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.SkuListWrapper;

public class GetNewProductSkuResp extends BaseResponse<SkuListWrapper> {
	private static final long serialVersionUID = 1L;
}
