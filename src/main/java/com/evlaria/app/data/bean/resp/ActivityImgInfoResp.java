/*
 * Response type that fixes BaseResponse's type argument to a single ActivityImgInfo object, with
 * nothing added.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ActivityImgInfo;

public class ActivityImgInfoResp extends BaseResponse<ActivityImgInfo> {

    private static final long serialVersionUID = 1L;

}
