package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.EvlariaSimpleResult;

/**
 * @ClassName: EvlariaSimpleResp
 * @Description: 包含最简单接口的返回值
 */
public class EvlariaSimpleResp extends BaseResponse<EvlariaSimpleResult> {

}
