/*
 * Mutable holder for one shop's price breakdown, keyed by shopId: commission, coupon, discount,
 * goods, logistics, promotion and total. All amounts are Strings stored and returned as is. This
 * class does not compute totalFee from the other parts or check that they add up, so any
 * arithmetic needs the caller to parse them first.
 */
package com.evlaria.app.data.bean.base;

public class ShopTotalFee {

    private String commissionFee;

    private String coupon;

    private String discountFee;

    private String goodsFee;

    private String logisticsFee;

    private String promotion;

    private String shopId;

    /**
     * Set independently of the other amounts, so it holds whatever value was supplied, not a sum
     * computed here.
     */
    private String totalFee;

    public ShopTotalFee() {
    }

    public String getCommissionFee() {
        return commissionFee;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    public String getGoodsFee() {
        return goodsFee;
    }

    public String getLogisticsFee() {
        return logisticsFee;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setCommissionFee(String commissionFee) {
        this.commissionFee = commissionFee;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    public void setGoodsFee(String goodsFee) {
        this.goodsFee = goodsFee;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

}
