/*
 * Extends BaseResponse so its payload is a List of ChatRecordItem entries, adding no fields of its
 * own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ChatRecordItem;

import java.util.List;

public class ChatRecordsResp extends BaseResponse<List<ChatRecordItem>> {
	private static final long serialVersionUID = 1L;
}
