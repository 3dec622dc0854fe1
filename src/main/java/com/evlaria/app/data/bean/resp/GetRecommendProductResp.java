/*
 * Response type binding BaseResponse to one RecommendProductWrapper object, with nothing else
 * declared.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.RecommendProductWrapper;

public class GetRecommendProductResp extends BaseResponse<RecommendProductWrapper> {

	private static final long serialVersionUID = 1L;
}
