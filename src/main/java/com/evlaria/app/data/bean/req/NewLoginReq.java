/*
 * Login request whose eleven string setters each store the field and record the same value with
 * add. Unlike LoginEvlariaReq, which records through put on BaseSecurityReq, this class goes
 * through BaseXQReq. Getters read only the fields, and a value is recorded only once its setter
 * has been called.
 */
package com.evlaria.app.data.bean.req;

/**
 * Login request recorded with add from BaseXQReq, with keys exactly equal to the field names. It
 * sends the same keys as LoginEvlariaReq minus phone, smsCode and imgCode.
 */
public class NewLoginReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    /**
     * userName, pwd and encrypt are separate strings; encrypt is recorded on its own and does not
     * alter what setPwd records.
     */
    private String            userName;

    private String            pwd;

    private String            encrypt;

    private String            deviceToken;

    private String            baiduUserId;

    private String            baiduChannelId;

    private String            openId;

    private String            authToken;

    private String            refreshToken;

    /**
     * expireTime is a plain string, so the caller formats any time value before setting it.
     */
    private String            expireTime;

    private String            authSite;

    public String getAuthSite() {
        return authSite;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthSite(String authSite) {
        this.authSite = authSite;
        this.add("authSite", authSite);
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        this.add("authToken", authToken);
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
        this.add("baiduChannelId", baiduChannelId);
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
        this.add("baiduUserId", baiduUserId);
    }

    /**
     * Calling a setter again records the new value with another add call under the same key.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        this.add("deviceToken", deviceToken);
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        this.add("encrypt", encrypt);
    }

    /**
     * The text is recorded as given; nothing here parses it.
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        this.add("expireTime", expireTime);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        this.add("openId", openId);
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
        // pwd is passed to add exactly as the caller supplied it.
        this.add("pwd", pwd);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        this.add("refreshToken", refreshToken);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        this.add("userName", userName);
    }

}
