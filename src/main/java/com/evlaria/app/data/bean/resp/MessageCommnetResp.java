/*
 * Comment message list response, typed to a list of MessageCommnet entries.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.MessageCommnet;

import java.util.List;

/**
 * 评论消息列表
 * 
 */
public class MessageCommnetResp extends BaseResponse<List<MessageCommnet>> {

    private static final long serialVersionUID = 1L;

}
