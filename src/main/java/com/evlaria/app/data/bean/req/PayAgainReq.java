/*
 * Request to pay again for an existing order, built on BaseRequest. Each of its five setters
 * stores the field and records the same string with add under a key equal to the field name.
 * Getters read only the fields, so an unset field returns null and has nothing recorded for it by
 * this class.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

/**
 * 再次支付
 */
public class PayAgainReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 订单号
     */
    private String            orderId;

    /**
     * 支付类型
     */
    private String            payType;

    /**
     * 支付协议id
     */
    private String            payAgreementId;

    /**
     * 自己的订单id
     */
    private String            extUid;

    /**
     * 优惠券信息
     */
    private String            coupons;
    public String getCoupons() {
        return coupons;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAgreementId() {
        return payAgreementId;
    }

    public String getPayType() {
        return payType;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
        // coupons is a single string, so several coupons must already be packed into it by the
        // caller.
        this.add("coupons", coupons);
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
        this.add("extUid", extUid);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        this.add("orderId", orderId);
    }

    public void setPayAgreementId(String payAgreementId) {
        this.payAgreementId = payAgreementId;
        // payAgreementId is recorded beside payType; neither setter checks the other.
        this.add("payAgreementId", payAgreementId);
    }

    public void setPayType(String payType) {
        this.payType = payType;
        this.add("payType", payType);
    }

}
