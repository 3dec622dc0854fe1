/*
 * Carries one deviceSN, added under that name on each setDeviceSN call, beside BaseXQReq's
 * timestamp, key and version.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetTokenReq extends BaseXQReq{
    private static final long serialVersionUID = 1L;
    private String deviceSN;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
        add("deviceSN", deviceSN);
    }
}
