/*
 * Carries an auth token, two channel identifiers and an expiry time. Each is added to the
 * inherited parameters as its setter runs, and the long expiry is converted to text first.
 */
package com.evlaria.app.data.bean.req;

public class WBAuthTokenReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String authToken;
    private String baiduChannelId;
    private String baiduUserId;
    /**
     * This starts at 0 and appears in the parameters only after setExpireTime has been called.
     */
    private long expireTime;

    public String getAuthToken() {
        return authToken;
    }


    public String getBaiduChannelId() {
        return baiduChannelId;
    }


    public String getBaiduUserId() {
        return baiduUserId;
    }


    public long getExpireTime() {
        return expireTime;
    }


    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        add("authToken", authToken);
    }


    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
        add("baiduChannelId", baiduChannelId);
    }


    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
        add("baiduUserId", baiduUserId);
    }


    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        // String.valueOf gives the decimal text of the long, so 3600 becomes "3600"; no unit
        // conversion happens here.
        add("expireTime", String.valueOf(expireTime));
    }

}
