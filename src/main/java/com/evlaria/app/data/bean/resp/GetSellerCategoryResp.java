/*
 * Binds BaseResponse to one SellerCategoryObj and declares no members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SellerCategoryObj;

public class GetSellerCategoryResp extends BaseResponse<SellerCategoryObj> {

}
