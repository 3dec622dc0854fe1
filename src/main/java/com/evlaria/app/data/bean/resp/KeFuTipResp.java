package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.KeFuTip;

/**
 * 客服语
 */
public class KeFuTipResp extends BaseResponse<KeFuTip> {

}
