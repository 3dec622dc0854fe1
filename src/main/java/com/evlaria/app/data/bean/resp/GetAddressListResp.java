/*
 * Subclass of BaseResponse parameterized with a List of Address; it adds nothing beyond the
 * version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Address;

import java.util.List;

public class GetAddressListResp extends BaseResponse<List<Address>> {

	private static final long serialVersionUID = 1L;
}
