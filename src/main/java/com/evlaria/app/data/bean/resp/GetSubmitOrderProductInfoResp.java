/*
 * Response type binding BaseResponse to a List of SubmitOrderProduct; it declares nothing beyond
 * the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SubmitOrderProduct;

import java.util.List;

public class GetSubmitOrderProductInfoResp extends BaseResponse<List<SubmitOrderProduct>> {

	private static final long serialVersionUID = 1L;
	
}
