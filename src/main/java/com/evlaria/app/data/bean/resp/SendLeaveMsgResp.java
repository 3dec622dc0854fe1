/*
 * Response to sending a private message, typed to a Boolean.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * @描述 发送私信调用
 * 
 */
public class SendLeaveMsgResp extends BaseResponse<Boolean> {

    private static final long serialVersionUID = 1L;

}
