/*
 * Phone-and-password request on BaseSecurityReq. Each setter stores its field and records it with
 * put under the field's name, with the boolean turned into text, while the getters only read the
 * fields.
 */
package com.evlaria.app.data.bean.req;

public class PhonePswReq extends BaseSecurityReq {
    private static final long serialVersionUID = 1L;

    private String            verifycode;

    private String            phone;

    private String            nick;

    private String            password;

    /**
     * Defaults to false; nothing is recorded for it until setLogin is called.
     */
    private boolean           isLogin;

    private String            baiduUserId;

    private String            baiduChannelId;

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public String getNick() {
        return nick;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifycode() {
        return verifycode;
    }

    /**
     * Bean-style getter paired with setLogin, so the property name is login while the recorded key
     * is isLogin.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
        this.put("baiduChannelId", baiduChannelId);
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
        this.put("baiduUserId", baiduUserId);
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
        // "" + isLogin yields "true" or "false".
        this.put("isLogin", "" + isLogin);
    }

    public void setNick(String nick) {
        this.nick = nick;
        this.put("nick", nick);
    }

    public void setPassword(String password) {
        this.password = password;
        this.put("password", password);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        this.put("phone", phone);
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
        // verifycode is all lowercase both as the field and as the key.
        this.put("verifycode", verifycode);
    }

}
