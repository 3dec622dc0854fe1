/*
 * Bundles the inputs for a UmpPay quick-pay request: the calling Activity, a UmpPayInfoBean, an
 * int request code, a card type, a bank code, merCustId and a trade number. It only holds values;
 * no method here starts a payment or checks a field.
 */
package com.evlaria.app.data.bean.base;

import android.app.Activity;

import com.umpay.quickpay.UmpPayInfoBean;

public class UPayRequest {

    /**
     * Holds a direct reference to the Activity, so that Activity cannot be garbage-collected while
     * this object is still reachable.
     */
    private Activity activity;
    private UmpPayInfoBean payInfoBean;
    /**
     * Defaults to 0 until setRequestCode is called.
     */
    private int requestCode;
    private String cardType;
    private String bankCode;
    private String merCustId;
    private String tradeNo;

    public Activity getActivity() {
        return activity;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMerCustId() {
        return merCustId;
    }

    public UmpPayInfoBean getPayInfoBean() {
        return payInfoBean;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMerCustId(String merCustId) {
        this.merCustId = merCustId;
    }

    public void setPayInfoBean(UmpPayInfoBean payInfoBean) {
        this.payInfoBean = payInfoBean;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
