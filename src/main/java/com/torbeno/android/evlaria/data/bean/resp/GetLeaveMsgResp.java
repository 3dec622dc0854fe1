/*
 * Its BaseResponse payload is a List of OrderMessage entries, with no fields of its own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.OrderMessage;

import java.util.List;

/**
 * 我的留言返回数据
 */
public class GetLeaveMsgResp extends BaseResponse<List<OrderMessage>> {
	private static final long serialVersionUID = 1L;

}
