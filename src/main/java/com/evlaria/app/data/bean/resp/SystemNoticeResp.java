/*
 * System notice response, typed to a single SystemNotice rather than a list.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SystemNotice;

/**
 * 获取系统通知消息
 * 
 */
public class SystemNoticeResp extends BaseResponse<SystemNotice> {

    private static final long serialVersionUID = 118431287567234L;

}
