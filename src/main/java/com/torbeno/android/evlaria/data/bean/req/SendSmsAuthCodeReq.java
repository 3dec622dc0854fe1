/*
 * Holds a type, a user id and a phone number for a request to send an SMS verification code. Each
 * setter keeps the value and also passes it to the inherited add under the same name.
 */
package com.torbeno.android.evlaria.data.bean.req;

@SuppressWarnings("serial")
public class SendSmsAuthCodeReq extends BaseXQReq{
    
    private static final long serialVersionUID = 1L;
    private String type;
    private String userId;
    private String phone;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        super.add("type", type);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        super.add("userId", userId);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        super.add("phone", phone);
    }

}
