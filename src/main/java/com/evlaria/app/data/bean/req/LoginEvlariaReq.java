/*
 * Login request built on BaseSecurityReq whose fourteen string setters each store the field and
 * record the same value with put under a key equal to the field name. Getters read only the stored
 * field copies and never consult what put recorded, so a value counts as sent only once its setter
 * has run.
 */
package com.evlaria.app.data.bean.req;

public class LoginEvlariaReq extends BaseSecurityReq {
    private static final long serialVersionUID = 1L;

    /**
     * userName, pwd and encrypt are independent strings; encrypt is stored and recorded on its own
     * and does not change what setPwd records.
     */
    private String userName;
    private String pwd;
    private String encrypt;
    /**
     * phone, smsCode and imgCode are the keys this class records beyond those that NewLoginReq
     * records.
     */
    private String phone;
    private String smsCode;
    private String deviceToken;
    private String baiduUserId;
    private String baiduChannelId;
    private String openId;
    private String authToken;
    private String refreshToken;
    /**
     * expireTime is kept as a string, so any time value must be formatted by the caller before
     * setExpireTime.
     */
    private String expireTime;
    private String authSite;
    private String imgCode;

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

    public String getImgCode() {
        return imgCode;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthSite(String authSite) {
        this.authSite = authSite;
        this.put("authSite", authSite);
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        this.put("authToken", authToken);
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
        this.put("baiduChannelId", baiduChannelId);
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
        this.put("baiduUserId", baiduUserId);
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        this.put("deviceToken", deviceToken);
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        this.put("encrypt", encrypt);
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        this.put("expireTime", expireTime);
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
        this.put("imgCode", imgCode);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        this.put("openId", openId);
    }

    /**
     * Each setter call runs put again, so setting phone twice passes the later value to put under
     * the same key.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        this.put("phone", phone);
    }

    /**
     * pwd is handed to put exactly as the caller passed it.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
        this.put("pwd", pwd);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        this.put("refreshToken", refreshToken);
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        this.put("smsCode", smsCode);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        this.put("userName", userName);
    }

}
