/*
 * Request carrying a trade number, extUid and payType. Each setter stores its field and records
 * the same string with add under a key equal to the field name, while the getters only read the
 * fields.
 */
package com.evlaria.app.data.bean.req;

public class GetUPaySubmitInfoReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            tradeNo;

    private String            extUid;

    private String            payType;

    public String getExtUid() {
        return extUid;
    }

    public String getPayType() {
        return payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
        add("extUid", extUid);
    }

    public void setPayType(String payType) {
        this.payType = payType;
        add("payType", payType);
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        add("tradeNo", tradeNo);
    }

}
