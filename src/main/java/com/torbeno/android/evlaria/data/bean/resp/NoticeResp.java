/*
 * Extends BaseResponse so its payload is a List of NoticeItem entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.NoticeItem;

import java.util.List;

public class NoticeResp extends BaseResponse<List<NoticeItem>> {
	private static final long serialVersionUID = 1L;
}
