/*
 * Holds seven string fields for a request and mirrors each one into the inherited parameter store
 * as soon as its setter runs. Each setter writes the field and then calls put with a key spelled
 * exactly like the field, so the getters and the outgoing parameters match only for values set
 * through these setters.
 */
package com.evlaria.app.data.bean.req;

public class EvlariaSimpleReq extends BaseXQReq {

    private String imgCode;
    private String phone;
    private String sign;
    private String smsCode;
    private String source;
    private String uniqueKey;
    private String verifyFrom;


    public String getImgCode() {
        return imgCode;
    }


    public String getPhone() {
        return phone;
    }


    public String getSign() {
        return sign;
    }


    public String getSmsCode() {
        return smsCode;
    }


    public String getSource() {
        return source;
    }


    public String getUniqueKey() {
        return uniqueKey;
    }


    public String getVerifyFrom() {
        return verifyFrom;
    }


    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
        // This class calls put where the other request classes here call add, and no null or blank
        // check is made, so whatever value is given reaches put unchanged.
        put("imgCode", imgCode);
    }


    public void setPhone(String phone) {
        this.phone = phone;
        put("phone", phone);
    }


    public void setSign(String sign) {
        this.sign = sign;
        put("sign", sign);
    }


    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        put("smsCode", smsCode);
    }


    public void setSource(String source) {
        this.source = source;
        put("source", source);
    }


    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        put("uniqueKey", uniqueKey);
    }


    public void setVerifyFrom(String verifyFrom) {
        this.verifyFrom = verifyFrom;
        put("verifyFrom", verifyFrom);
    }
}
