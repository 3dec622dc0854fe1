/*
 * Unread message count response, typed to a single NewMsgObj.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.NewMsgObj;

/**
 * 获取木有读取的消息数
 * 
 */
public class NewMsgResp extends BaseResponse<NewMsgObj> {

    private static final long serialVersionUID = 1L;

}
