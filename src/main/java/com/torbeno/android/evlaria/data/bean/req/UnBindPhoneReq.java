/*
 * Holds a user id and an SMS code for a phone unbinding request. Each setter stores the value and
 * passes it to the inherited add under the field's own name.
 */
package com.torbeno.android.evlaria.data.bean.req;

@SuppressWarnings("serial")
public class UnBindPhoneReq extends BaseXQReq {
    
    private static final long serialVersionUID = 1L;
    private String userId;
    private String smsCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        super.add("userId", userId);
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        super.add("smsCode", smsCode);
    }
    
    

}
