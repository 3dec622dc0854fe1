/*
 * Describes one refund record: order and item ids, shop, the product lines as OrderItem objects,
 * fee amounts, status and progress fields, and remaining time. Every value except productItems is
 * a String, the fees included, so the class does no arithmetic and callers must parse amounts
 * before comparing or summing them. Each field has a plain getter and setter with no checks. All
 * fields start null, and setProductItems stores the given list reference as is.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class RefundItem {
    /**
     * Null until setProductItems runs; check for null before iterating.
     */
    private List<OrderItem> productItems;
    /**
     * refundPostageFee, refundGoodsFee, thirdRefundFee and platformRefundFee are independent
     * strings; nothing here checks that they add up.
     */
    private String refundPostageFee;
    /**
     * surplusTimeStr and surplusTime are separate fields that are not kept in sync; setting one
     * leaves the other untouched.
     */
    private String surplusTimeStr;
    private String refundGoodsFee;
    private String thirdRefundFee;
    private String shopName;
    private String bankrollProgress;
    private String platformRefundFee;
    /**
     * status and statusStr are likewise stored separately, so updating status alone leaves
     * statusStr holding its earlier text.
     */
    private String status;
    private String surplusTime;
    private String orderId;
    private String statusStr;
    private String itemId;
    private String refundProgress;
    private String shopId;


    public String getBankrollProgress() {
        return bankrollProgress;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatformRefundFee() {
        return platformRefundFee;
    }

    public List<OrderItem> getProductItems() {
        return productItems;
    }

    public String getRefundGoodsFee() {
        return refundGoodsFee;
    }

    public String getRefundPostageFee() {
        return refundPostageFee;
    }

    public String getRefundProgress() {
        return refundProgress;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getSurplusTimeStr() {
        return surplusTimeStr;
    }

    public String getThirdRefundFee() {
        return thirdRefundFee;
    }

    public void setBankrollProgress(String bankrollProgress) {
        this.bankrollProgress = bankrollProgress;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatformRefundFee(String platformRefundFee) {
        this.platformRefundFee = platformRefundFee;
    }

    public void setProductItems(List<OrderItem> productItems) {
        this.productItems = productItems;
    }

    public void setRefundGoodsFee(String refundGoodsFee) {
        this.refundGoodsFee = refundGoodsFee;
    }

    public void setRefundPostageFee(String refundPostageFee) {
        this.refundPostageFee = refundPostageFee;
    }

    public void setRefundProgress(String refundProgress) {
        this.refundProgress = refundProgress;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setSurplusTimeStr(String surplusTimeStr) {
        this.surplusTimeStr = surplusTimeStr;
    }

    public void setThirdRefundFee(String thirdRefundFee) {
        this.thirdRefundFee = thirdRefundFee;
    }
}
