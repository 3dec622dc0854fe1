/*
 * Mutable holder for a seller-side view of one order: buyer, fee, logistics, status and time
 * values, plus the delivery address as a SellerOrderAddr and the order lines as a list of
 * SellerOrderItem. Every getter except getRemarks returns its field as stored, and every setter
 * overwrites its field without checks or copying. Many times are kept twice, as a raw value and as
 * a separate ...Str display string. The two are set independently, so nothing here keeps a pair in
 * step.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.utils.StringUtil;

import java.util.ArrayList;

public class SellerOrderDetail
{

    private String autoCancelledAt;

    private String autoCancelledSurplusStr;

    /**
     * One of only two time fields typed long. It reads 0 until setAutoSignedAt is called, while
     * the String time fields read null when unset.
     */
    private long autoSignedAt;

    private String autoSignedAtStr;

    private String autoSignedSurplusStr;

    private String buyerId;

    private String buyerNick;

    /**
     * Also a long, so a cancellation time that was never set reads 0 rather than null.
     */
    private long cancelledAt;

    private String cancelledAtStr;

    private String closeAtStr;

    private String closedAt;

    private String createdAt;

    private String createdAtStr;

    private String delaySignedAt;

    private String delaySignedAtStr;

    /**
     * Amounts such as goodsFee, logisticsFee, platformCommission and totalFee are Strings. This
     * class never parses or adds them, so totalFee is whatever was supplied, not a sum computed
     * here.
     */
    private String goodsFee;

    private String id;

    private String logisticsChar;

    private String logisticsCompany;

    private String logisticsCompanyCode;

    private String logisticsFee;

    private String logisticsOrderNo;

    /**
     * Null until setOrderAddress runs, because the no-arg constructor creates no address object.
     * Callers reading consignee or phone through it need a null check.
     */
    private SellerOrderAddr orderAddress;

    /**
     * Also null until set, since no empty list is created up front. Code that loops over
     * getOrderItems must handle null.
     */
    private ArrayList<SellerOrderItem> orderItems;

    private String orderNo;

    private String paidAt;

    private String paidAtStr;

    private String platformCommission;

    /**
     * Separate from remarks below, with its own getter. Only remarks gets the blank-to-empty
     * substitution on read.
     */
    private String remark;

    private String remarks;

    private String shipedAt;

    private String shipAtStr;

    private String signedAt;

    private String signAtStr;

    /**
     * status and statusStr are independent Strings, so setting one does not update the other.
     */
    private String status;

    private String statusStr;

    private String totalFee;

    private String typeStr;

    public SellerOrderDetail() {
    }

    public String getAutoCancelledAt()
    {
        return autoCancelledAt;
    }

    public String getAutoCancelledSurplusStr()
    {
        return autoCancelledSurplusStr;
    }

    /**
     * Returns the primitive value, so an unset time comes back as 0 and cannot be told apart from
     * an explicit 0.
     */
    public long getAutoSignedAt()
    {
        return autoSignedAt;
    }

    public String getAutoSignedAtStr()
    {
        return autoSignedAtStr;
    }

    public String getAutoSignedSurplusStr()
    {
        return autoSignedSurplusStr;
    }

    public String getBuyerId()
    {
        return buyerId;
    }

    public String getBuyerNick()
    {
        return buyerNick;
    }

    public long getCancelledAt()
    {
        return cancelledAt;
    }

    public String getCancelledAtStr()
    {
        return cancelledAtStr;
    }

    public String getCloseAtStr()
    {
        return closeAtStr;
    }

    public String getClosedAt()
    {
        return closedAt;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public String getCreatedAtStr()
    {
        return createdAtStr;
    }

    public String getDelaySignedAt()
    {
        return delaySignedAt;
    }

    public String getDelaySignedAtStr()
    {
        return delaySignedAtStr;
    }

    public String getGoodsFee()
    {
        return goodsFee;
    }

    public String getId()
    {
        return id;
    }

    public String getLogisticsChar()
    {
        return logisticsChar;
    }

    public String getLogisticsCompany()
    {
        return logisticsCompany;
    }

    public String getLogisticsCompanyCode()
    {
        return logisticsCompanyCode;
    }

    public String getLogisticsFee()
    {
        return logisticsFee;
    }

    public String getLogisticsOrderNo()
    {
        return logisticsOrderNo;
    }

    public SellerOrderAddr getOrderAddress()
    {
        return orderAddress;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this object's list.
     */
    public ArrayList<SellerOrderItem> getOrderItems()
    {
        return orderItems;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getPaidAt()
    {
        return paidAt;
    }

    public String getPaidAtStr()
    {
        return paidAtStr;
    }

    public String getPlatformCommission()
    {
        return platformCommission;
    }

    public String getRemark()
    {
        return remark;
    }

    /**
     * Returns "" whenever StringUtil.isBlank(remarks) is true, and the stored remarks otherwise.
     * setRemarks stores its argument unchanged, so the substitution happens on each read, not on
     * write.
     */
    public String getRemarks()
    {
        if (StringUtil.isBlank(remarks))
        {
            return "";
        }
        else
        {
            return remarks;
        }

    }

    public String getShipAtStr()
    {
        return shipAtStr;
    }

    public String getShipedAt()
    {
        return shipedAt;
    }

    public String getSignAtStr()
    {
        return signAtStr;
    }

    public String getSignedAt()
    {
        return signedAt;
    }

    public String getStatus()
    {
        return status;
    }

    public String getStatusStr()
    {
        return statusStr;
    }

    public String getTotalFee()
    {
        return totalFee;
    }

    public String getTypeStr()
    {
        return typeStr;
    }

    /**
     * Stores a String, unlike setAutoSignedAt, which takes a long, so the two auto times use
     * different types.
     */
    public void setAutoCancelledAt(String autoCancelledAt)
    {
        this.autoCancelledAt = autoCancelledAt;
    }

    public void setAutoCancelledSurplusStr(String autoCancelledSurplusStr)
    {
        this.autoCancelledSurplusStr = autoCancelledSurplusStr;
    }

    public void setAutoSignedAt(long autoSignedAt)
    {
        this.autoSignedAt = autoSignedAt;
    }

    public void setAutoSignedAtStr(String autoSignedAtStr)
    {
        this.autoSignedAtStr = autoSignedAtStr;
    }

    public void setAutoSignedSurplusStr(String autoSignedSurplusStr)
    {
        this.autoSignedSurplusStr = autoSignedSurplusStr;
    }

    public void setBuyerId(String buyerId)
    {
        this.buyerId = buyerId;
    }

    public void setBuyerNick(String buyerNick)
    {
        this.buyerNick = buyerNick;
    }

    /**
     * Takes a long to match the field, while cancelledAtStr holds its display form as a separate
     * String.
     */
    public void setCancelledAt(long cancelledAt)
    {
        this.cancelledAt = cancelledAt;
    }

    public void setCancelledAtStr(String cancelledAtStr)
    {
        this.cancelledAtStr = cancelledAtStr;
    }

    public void setCloseAtStr(String closeAtStr)
    {
        this.closeAtStr = closeAtStr;
    }

    public void setClosedAt(String closedAt)
    {
        this.closedAt = closedAt;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setCreatedAtStr(String createdAtStr)
    {
        this.createdAtStr = createdAtStr;
    }

    public void setDelaySignedAt(String delaySignedAt)
    {
        this.delaySignedAt = delaySignedAt;
    }

    public void setDelaySignedAtStr(String delaySignedAtStr)
    {
        this.delaySignedAtStr = delaySignedAtStr;
    }

    public void setGoodsFee(String goodsFee)
    {
        this.goodsFee = goodsFee;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLogisticsChar(String logisticsChar)
    {
        this.logisticsChar = logisticsChar;
    }

    public void setLogisticsCompany(String logisticsCompany)
    {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsCompanyCode(String logisticsCompanyCode)
    {
        this.logisticsCompanyCode = logisticsCompanyCode;
    }

    public void setLogisticsFee(String logisticsFee)
    {
        this.logisticsFee = logisticsFee;
    }

    public void setLogisticsOrderNo(String logisticsOrderNo)
    {
        this.logisticsOrderNo = logisticsOrderNo;
    }

    /**
     * Keeps the caller's object rather than a copy, so later edits to it show through
     * getOrderAddress.
     */
    public void setOrderAddress(SellerOrderAddr orderAddress)
    {
        this.orderAddress = orderAddress;
    }

    /**
     * Keeps the caller's list rather than a copy, so items added to that list afterwards appear in
     * getOrderItems.
     */
    public void setOrderItems(ArrayList<SellerOrderItem> orderItems)
    {
        this.orderItems = orderItems;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setPaidAt(String paidAt)
    {
        this.paidAt = paidAt;
    }

    public void setPaidAtStr(String paidAtStr)
    {
        this.paidAtStr = paidAtStr;
    }

    public void setPlatformCommission(String platformCommission)
    {
        this.platformCommission = platformCommission;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * Accepts any value, including blank ones. The blank check lives only in getRemarks.
     */
    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public void setShipAtStr(String shipAtStr)
    {
        this.shipAtStr = shipAtStr;
    }

    public void setShipedAt(String shipedAt)
    {
        this.shipedAt = shipedAt;
    }

    public void setSignAtStr(String signAtStr)
    {
        this.signAtStr = signAtStr;
    }

    public void setSignedAt(String signedAt)
    {
        this.signedAt = signedAt;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStatusStr(String statusStr)
    {
        this.statusStr = statusStr;
    }

    public void setTotalFee(String totalFee)
    {
        this.totalFee = totalFee;
    }

    public void setTypeStr(String typeStr)
    {
        this.typeStr = typeStr;
    }

}
