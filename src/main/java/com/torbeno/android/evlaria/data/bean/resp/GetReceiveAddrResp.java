/*
 * Extends BaseResponse so its payload is a List of Address entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Address;

import java.util.List;

public class GetReceiveAddrResp extends BaseResponse<List<Address>> {
	private static final long serialVersionUID = 1L;
}
