/*
 * Carries a password, phone and user id for setting a password. Each setter passes its value
 * straight to add under a key spelled like its field.
 */
package com.evlaria.app.data.bean.req;

/**
 * 设置密码
 */
public class UserSetPswReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String password;
    private String phone;
    private String userId;


    public String getPassword() {
        return password;
    }


    public String getPhone() {
        return phone;
    }


    public String getUserId() {
        return userId;
    }


    public void setPassword(String password) {
        this.password = password;
        // The password reaches add unchanged; this class does no hashing, trimming or validation.
        add("password", password);
    }


    public void setPhone(String phone) {
        this.phone = phone;
        add("phone", phone);
    }


    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

}
