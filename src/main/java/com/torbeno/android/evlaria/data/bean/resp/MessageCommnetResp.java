/*
 * Extends BaseResponse so its payload is a List of MessageCommnet entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.MessageCommnet;

import java.util.List;

public class MessageCommnetResp extends BaseResponse<List<MessageCommnet>>{
	private static final long serialVersionUID = 1L;
}
