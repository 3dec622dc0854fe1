/*
 * Carries credential fields (authSite, userName, pwd) together with token fields (refreshToken,
 * authToken, expireTime, openId), push ids, encrypt and deviceToken. Every setter stores its value
 * and adds it under the field's own name with no check. A field whose setter is never called adds
 * no entry, while one set to null is still passed to add.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class NewLoginReq extends BaseXQReq{

    private String authSite;
    private String userName;
    private String pwd;

    // 推送id
    private String baiduUserId;
    private String baiduChannelId;
    private String encrypt;
    private String refreshToken;
    private String authToken;
    private String expireTime;
    private String openId;
    private String deviceToken;
    public String getRefreshToken() {
        return refreshToken;
    }
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        add("refreshToken", refreshToken);
    }
    public String getAuthToken() {
        return authToken;
    }
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        add("authToken", authToken);
    }
    public String getExpireTime() {
        return expireTime;
    }
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        // expireTime is a String and is passed on exactly as given, with no parsing or format
        // check.
        add("expireTime", expireTime);
    }
    public String getOpenId() {
        return openId;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
        add("openId", openId);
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
    public String getAuthSite() {
        return authSite;
    }
    public void setAuthSite(String authSite) {
        this.authSite = authSite;
        // authSite is added like the rest, with no check against any fixed set of values.
        add("authSite", authSite);
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
        add("userName", userName);
    }
    public String getPwd() {
        return pwd;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
        // Uses the same "pwd" key as LoginReq, which maps its passwd field to it.
        add("pwd", pwd);
    }
    public String getEncrypt() {
        return encrypt;
    }
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        add("encrypt", encrypt);
    }
    public String getDeviceToken() {
        return deviceToken;
    }
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        // deviceToken is separate from the two push ids above and is added under its own key.
        add("deviceToken", deviceToken);
    }
    
    
}
