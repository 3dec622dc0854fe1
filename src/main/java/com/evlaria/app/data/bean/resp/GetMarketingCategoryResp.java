/*
 * Subclass of BaseResponse parameterized with one GetMarketingCategoryObj object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.GetMarketingCategoryObj;

public class GetMarketingCategoryResp extends
		BaseResponse<GetMarketingCategoryObj> {

}
