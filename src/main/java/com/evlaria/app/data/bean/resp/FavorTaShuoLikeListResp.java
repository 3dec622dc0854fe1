/*
 * Response type binding BaseResponse to a List of ProductLiker; it declares nothing beyond the
 * version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductLiker;

import java.util.List;

public class FavorTaShuoLikeListResp extends BaseResponse<List<ProductLiker>> {

	private static final long serialVersionUID = 1L;
	

}
