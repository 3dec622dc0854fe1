/*
 * Response type binding BaseResponse to one SkuListWrapper object, with nothing added.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SkuListWrapper;

public class GetNewProductSkuResp extends BaseResponse<SkuListWrapper> {
	private static final long serialVersionUID = 1L;
}
