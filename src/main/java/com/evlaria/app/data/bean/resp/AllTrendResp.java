/*
 * Binds BaseResponse to a List of Trend; apart from the version id, it declares no members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Trend;

import java.util.List;

public class AllTrendResp extends BaseResponse<List<Trend>> {

	private static final long serialVersionUID = 1L;

	
}
