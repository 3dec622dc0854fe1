/*
 * Request naming an apk id and a client version as ints. Each setter stores the value and records
 * its decimal text with add, so clientVersion 12 is recorded as "12".
 */
package com.evlaria.app.data.bean.req;

public class PluginReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private int               apkId;

    private int               clientVersion;

    public int getApkId() {
        return apkId;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setApkId(int apkId) {
        this.apkId = apkId;
        this.add("apkId", apkId + "");
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
        this.add("clientVersion", clientVersion + "");
    }

}
