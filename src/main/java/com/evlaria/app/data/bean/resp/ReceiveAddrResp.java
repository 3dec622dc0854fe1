/*
 * Response typed to a single Address, declaring only a serialization version.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Address;

public class ReceiveAddrResp extends BaseResponse<Address> {

    private static final long serialVersionUID = 1L;

}
