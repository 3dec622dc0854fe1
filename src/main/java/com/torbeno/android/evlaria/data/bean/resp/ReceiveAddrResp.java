/*
 * Extends BaseResponse with a single Address rather than a list, and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Address;

public class ReceiveAddrResp extends BaseResponse<Address> {
	private static final long serialVersionUID = 1L;
}
