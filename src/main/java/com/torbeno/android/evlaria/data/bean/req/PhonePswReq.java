/*
 * Bundles the phone number, verification code, nickname, password and a login flag for a
 * phone-based request. Each setter saves the value and passes it to the inherited add under a key
 * equal to the field name. A field that is never set through its setter is never passed to add.
 */
package com.torbeno.android.evlaria.data.bean.req;

@SuppressWarnings("serial")
public class PhonePswReq extends BaseXQReq{
    
    private static final long serialVersionUID = 1L;
    private String phone;
    private String verifycode;
    private String nick;
    private String password;
    private boolean isLogin;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        super.add("phone", phone);
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
        super.add("verifycode", verifycode);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
        super.add("nick", nick);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        super.add("password", password);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
        // The boolean becomes text by string concatenation, so true is added as "true" and false
        // as "false".
        super.add("isLogin", isLogin + "");
    }

}
