package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.WeiXinInfo;

/** 
 * @ClassName: WeiXinInfoResp 
 */
public class WeiXinInfoResp extends BaseResponse<WeiXinInfo>{

}
