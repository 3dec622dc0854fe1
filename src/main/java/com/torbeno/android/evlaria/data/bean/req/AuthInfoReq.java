/*
 * Carries an int type, an authCode, baiduUserId and baiduChannelId. Every setter adds its value
 * under the field's name without any check, so null strings are passed to add as they are.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class AuthInfoReq extends BaseXQReq{

    private static final long serialVersionUID = 1L;
    private int type;
    private String authCode;
    private String baiduUserId;
    private String baiduChannelId;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
        // type goes out as decimal text, e.g. 2 as "2". The default 0 is only added if setType is
        // actually called.
        add("type", String.valueOf(type));
    }
    public String getAuthCode() {
        return authCode;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
        add("authCode", authCode);
    }
    public String getBaiduUserId() {
        return baiduUserId;
    }
    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
        add("baiduUserId", baiduUserId);
    }
    public String getBaiduChannelId() {
        return baiduChannelId;
    }
    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
        add("baiduChannelId", baiduChannelId);
    }
    
    
}
