/*
 * Carries phone, smsCode, userId and orderId. Each setter stores the value and adds it under the
 * same name with no null or blank check. A field whose setter is never called adds no entry, while
 * one set to null is still passed to add.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class ConfirmDelayReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
    private String phone;
    private String smsCode;
    private String userId;
    private String orderId;
    
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
        add("phone", phone);
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getSmsCode() {
        return smsCode;
    }
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        add("smsCode", smsCode);
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        add("orderId", orderId);
    }
    
}
