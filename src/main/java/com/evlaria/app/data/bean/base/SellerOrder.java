/*
 * Describes one seller-side order: ids for seller, buyer and shop, order items, totals and fees,
 * logistics details, status and type with their display text, and two remark fields. Every member
 * is a plain getter or setter, so the class neither computes nor checks anything. totalFee is
 * stored as given and is not derived from goodsFee and logisticsFee. Strings and orderItems start
 * null, and numbers start at 0.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

public class SellerOrder extends BaseBean {

    private String sellerId;
    private String id;
    /**
     * totalAmount is an int count, separate from the fee fields, which are doubles.
     */
    private int totalAmount;
    private String shopId;
    private String shopName;
    /**
     * remarks and remark are two distinct fields with separate accessors; writing one leaves the
     * other unchanged.
     */
    private String remarks;
    /**
     * Fees are doubles, so a sum such as 0.1 plus 0.2 yields 0.30000000000000004; round before
     * display or comparison.
     */
    private double totalFee;
    private double goodsFee;
    private double logisticsFee;
    /**
     * Null until setOrderItems stores the caller's list reference without copying it.
     */
    private ArrayList<SellerOrderItem> orderItems;
    /**
     * createdAtStr is already text; no date value is kept here.
     */
    private String createdAtStr;
    private String buyerId;
    private String buyerNick;
    /**
     * type and typeStr, like status and statusStr, are set separately, so changing the code field
     * alone leaves its text field out of step.
     */
    private String type;
    /**
     * logisticsCompany, logisticsOrderNo and logisticsChar are independent strings; nothing here
     * requires them to be set together.
     */
    private String logisticsCompany;
    private String logisticsOrderNo;
    private String logisticsChar;
    private String status;
    private String statusStr;
    private String typeStr;
    private String remark;

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    public String getCreatedAtStr() {
        return createdAtStr;
    }

    public double getGoodsFee() {
        return goodsFee;
    }

    public String getId() {
        return id;
    }

    public String getLogisticsChar() {
        return logisticsChar;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public double getLogisticsFee() {
        return logisticsFee;
    }

    public String getLogisticsOrderNo() {
        return logisticsOrderNo;
    }

    public ArrayList<SellerOrderItem> getOrderItems() {
        return orderItems;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSellerId() {
        return sellerId;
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

    public int getTotalAmount() {
        return totalAmount;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }

    public void setCreatedAtStr(String createdAtStr) {
        this.createdAtStr = createdAtStr;
    }

    public void setGoodsFee(double goodsFee) {
        this.goodsFee = goodsFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogisticsChar(String logisticsChar) {
        this.logisticsChar = logisticsChar;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsFee(double logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setLogisticsOrderNo(String logisticsOrderNo) {
        this.logisticsOrderNo = logisticsOrderNo;
    }

    public void setOrderItems(ArrayList<SellerOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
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

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
