/*
 * Response type binding BaseResponse to a single BankList object, adding nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.BankList;

public class GetBankListResp extends BaseResponse<BankList> {
	private static final long serialVersionUID = 1L;
}
