/*
 * Response to setting the default consignee, typed to a Boolean.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 设为默认收货人
 * 
 */
public class SetDefaultResp extends BaseResponse<Boolean> {

    private static final long serialVersionUID = 1L;

}
