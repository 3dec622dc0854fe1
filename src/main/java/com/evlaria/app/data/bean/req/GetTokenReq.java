/*
 * Request carrying a device serial number, which setDeviceSN both stores and records with add
 * under the key deviceSN.
 */
package com.evlaria.app.data.bean.req;

public class GetTokenReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            deviceSN;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
        add("deviceSN", deviceSN);
    }

}
