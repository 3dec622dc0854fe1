/*
 * Binds BaseResponse to a single UpdateInfo object and adds no other members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.UpdateInfo;

public class CheckUpgradeResp extends BaseResponse<UpdateInfo>{

    private static final long serialVersionUID = 1L;

}
