/*
 * Carries login credentials and push ids. Each setter stores its value and adds it with no check.
 * The field name is reused as the key in every case except passwd, which goes out as "pwd".
 */
package com.torbeno.android.evlaria.data.bean.req;

public class LoginReq extends BaseXQReq{
    private static final long serialVersionUID = 1L;
    private String email;
    private String passwd;
    // 推送id
    private String baiduUserId;
    private String baiduChannelId;
    private String encrypt;
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
        add("email", email);
    }
    
    public String getPasswd() {
        return passwd;
    }
    
    public void setPasswd(String passwd) {
        this.passwd = passwd;
        // Sent under "pwd", not the field name; this is the same key NewLoginReq uses for its pwd
        // field.
        add("pwd", passwd);
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
        // Added even when null, so a null push id still reaches add, while one whose setter is
        // never called adds no entry.
        add("baiduUserId", baiduUserId);
    }

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
        add("baiduChannelId", baiduChannelId);
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        // encrypt is passed exactly as given; nothing in this class transforms passwd.
        this.encrypt = encrypt;
        add("encrypt", encrypt);
    }
    
}
