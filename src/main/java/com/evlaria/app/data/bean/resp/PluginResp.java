/*
 * Android plugin response, typed to a single AndroidPatchVO object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.AndroidPatchVO;

/**
 * 获取安卓插件
 * 
 */
public class PluginResp extends BaseResponse<AndroidPatchVO> {

    private static final long serialVersionUID = 1L;

}
