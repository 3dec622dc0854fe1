/*
 * Subclass of BaseResponse typed with one Address, not a list of them.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Address;

public class GetDefaultAddrResp extends BaseResponse<Address> {

	private static final long serialVersionUID = 1L;
}
