/*
 * Response typed to a single SimpleShopInfo, with no fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SimpleShopInfo;

public class SimpleShopInfoResp extends BaseResponse<SimpleShopInfo> {

}
