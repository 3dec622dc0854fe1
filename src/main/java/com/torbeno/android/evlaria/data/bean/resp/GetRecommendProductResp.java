/*
 * Extends BaseResponse with a RecommendProductWrapper payload and declares no fields of its own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.RecommendProductWrapper;

public class GetRecommendProductResp extends BaseResponse<RecommendProductWrapper> {
	private static final long serialVersionUID = 1L;
}
