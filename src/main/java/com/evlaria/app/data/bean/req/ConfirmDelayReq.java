/*
 * Holds an order id, phone, SMS code and user id for a request. Each setter stores its value in
 * the private field its getter reads, then passes the same value to add under a key spelled like
 * the field, so a value reaches add only through its setter.
 */
package com.evlaria.app.data.bean.req;

public class ConfirmDelayReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
    private String orderId;
    private String phone;
    private String smsCode;
    private String userId;

    public String getOrderId() {
        return this.orderId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        add("orderId", orderId);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        add("phone", phone);
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        add("smsCode", smsCode);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
}
