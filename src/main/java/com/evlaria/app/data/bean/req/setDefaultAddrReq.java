/*
 * Sends one address id under the key addressId, even though its accessors are named getId and
 * setId.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

public class setDefaultAddrReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String addressId;


    public String getId() {
        return addressId;
    }


    public void setId(String addressId) {
        this.addressId = addressId;
        add("addressId", addressId);
    }
}
