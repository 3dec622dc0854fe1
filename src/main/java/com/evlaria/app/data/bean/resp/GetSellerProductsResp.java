/*
 * Response type binding BaseResponse to one GoodsList object, adding nothing beyond the version
 * id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.GoodsList;

public class GetSellerProductsResp extends BaseResponse<GoodsList> {

	private static final long serialVersionUID = 1L;

}
