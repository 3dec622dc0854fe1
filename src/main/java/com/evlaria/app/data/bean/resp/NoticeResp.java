/*
 * Notice list response, typed to a list of NoticeItem.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.NoticeItem;

import java.util.List;

/**
 * 通知列表
 * 
 */
public class NoticeResp extends BaseResponse<List<NoticeItem>> {

    private static final long serialVersionUID = 1L;

}
