/*
 * Subclass of BaseResponse parameterized with one DesignerRecommend object, adding nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.DesignerRecommend;

public class GetDesignerRecommendResp extends BaseResponse<DesignerRecommend> {

	private static final long serialVersionUID = 1L;

}
