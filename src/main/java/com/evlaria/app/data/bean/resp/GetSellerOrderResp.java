/*
 * Subclass of BaseResponse typed with a single SellerOrderDetail object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SellerOrderDetail;

public class GetSellerOrderResp extends BaseResponse<SellerOrderDetail> {

}
