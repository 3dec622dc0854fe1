/*
 * Response type binding BaseResponse to one PaidView object and adding nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.PaidView;

public class GetPaidViewResp extends BaseResponse<PaidView> {
	private static final long serialVersionUID = 1L;
}
