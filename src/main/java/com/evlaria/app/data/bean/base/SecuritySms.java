/*
 * Carries a phone, nick, auth site, a password flag, user id, a key and a picture-code flag, with
 * plain accessors and no checks.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class SecuritySms extends BaseBean{

    private String phone;
    private String nick;
    private String authSite;
    /**
     * havePwd is a String, not a boolean, so callers compare its text rather than testing it
     * directly.
     */
    private String havePwd;
    private String userId;
    private String key;
    /**
     * The setter is named setIsShowPicCode while the getter is isShowPicCode; the flag defaults to
     * false.
     */
    private boolean isShowPicCode ;

    public String getAuthSite() {
        return authSite;
    }

    public String getHavePwd() {
        return havePwd;
    }

    public String getKey() {
        return key;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthSite(String authSite) {
        this.authSite = authSite;
    }

    public void setHavePwd(String havePwd) {
        this.havePwd = havePwd;
    }

    public void setIsShowPicCode(boolean isShowPicCode) {
        this.isShowPicCode = isShowPicCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isShowPicCode() {
        return isShowPicCode;
    }


}
