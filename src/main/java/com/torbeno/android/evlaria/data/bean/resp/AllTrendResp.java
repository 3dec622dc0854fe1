/*
 * Extends BaseResponse so its payload is a List of Trend entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Trend;

import java.util.List;

public class AllTrendResp extends BaseResponse<List<Trend>>{
	private static final long serialVersionUID = 1L;
}
