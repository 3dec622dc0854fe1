/*
 * Subclass of BaseResponse parameterized with a List of ChatRecordItem; it declares nothing beyond
 * the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ChatRecordItem;

import java.util.List;

public class ChatRecordsResp extends BaseResponse<List<ChatRecordItem>> {

	private static final long serialVersionUID = 1L;

}
