/*
 * Mutable holder for one refund on the seller side: buyer and seller ids, order references, the
 * refunded goods and postage amounts, refund type, progress and status, a remaining-time value
 * with its display string, and the SellerOrderItem lines it covers. Accessors read and write
 * fields directly, with one exception. The two fee getters substitute "0.00" when the helper
 * reports the stored amount blank, so display code gets "0.00" rather than a blank amount.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.utils.StringUtil;

import java.util.List;

public class SellerRefundItem
{

    private String buyerId;

    private String buyerNick;

    private String buyerReceived;

    private String detail;

    private String id;

    private String itemId;

    private String orderId;

    private String orderNo;

    /**
     * Null until setProductItems stores a list, and the getter hands out that same reference.
     */
    private List<SellerOrderItem> productItems;

    /**
     * Kept as a String exactly as set. The getter, not the setter, applies the "0.00" default, so
     * the field itself can still hold a blank value.
     */
    private String refundGoodsFee;

    private String refundPostageFee;

    private String refundProgress;

    private String refundReasonTyp;

    private String refundType;

    private String sellerId;

    private String status;

    private String statusStr;

    /**
     * surplusTime and surplusTimeStr are set separately, and nothing here derives the display
     * string from the raw value.
     */
    private String surplusTime;

    private String surplusTimeStr;

    public SellerRefundItem() {
    }

    public String getBuyerId()
    {
        return buyerId;
    }

    public String getBuyerNick()
    {
        return buyerNick;
    }

    public String getBuyerReceived()
    {
        return buyerReceived;
    }

    public String getDetail()
    {
        return detail;
    }

    public String getId()
    {
        return id;
    }

    public String getItemId()
    {
        return itemId;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public List<SellerOrderItem> getProductItems()
    {
        return productItems;
    }

    /**
     * Returns the stored amount when StringUtil.isNotBlank accepts it, else the literal "0.00".
     * For example, a stored "15.00" comes back unchanged, while a value the helper rejects yields
     * "0.00".
     */
    public String getRefundGoodsFee()
    {
        if (StringUtil.isNotBlank(refundGoodsFee))
        {
            return refundGoodsFee;
        }
        else
        {
            return "0.00";
        }

    }

    /**
     * Same rule as getRefundGoodsFee, applied to the postage part of the refund. The two defaults
     * are independent, so one can read "0.00" while the other returns a stored amount.
     */
    public String getRefundPostageFee()
    {
        if (StringUtil.isNotBlank(refundPostageFee))
        {
            return refundPostageFee;
        }
        else
        {
            return "0.00";
        }

    }

    public String getRefundProgress()
    {
        return refundProgress;
    }

    public String getRefundReasonTyp()
    {
        return refundReasonTyp;
    }

    public String getRefundType()
    {
        return refundType;
    }

    public String getSellerId()
    {
        return sellerId;
    }

    public String getStatus()
    {
        return status;
    }

    public String getStatusStr()
    {
        return statusStr;
    }

    public String getSurplusTime()
    {
        return surplusTime;
    }

    public String getSurplusTimeStr()
    {
        return surplusTimeStr;
    }

    public void setBuyerId(String buyerId)
    {
        this.buyerId = buyerId;
    }

    public void setBuyerNick(String buyerNick)
    {
        this.buyerNick = buyerNick;
    }

    public void setBuyerReceived(String buyerReceived)
    {
        this.buyerReceived = buyerReceived;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setProductItems(List<SellerOrderItem> productItems)
    {
        // Stores the given list reference without copying it.
        this.productItems = productItems;
    }

    public void setRefundGoodsFee(String refundGoodsFee)
    {
        this.refundGoodsFee = refundGoodsFee;
    }

    public void setRefundPostageFee(String refundPostageFee)
    {
        this.refundPostageFee = refundPostageFee;
    }

    public void setRefundProgress(String refundProgress)
    {
        this.refundProgress = refundProgress;
    }

    public void setRefundReasonTyp(String refundReasonTyp)
    {
        this.refundReasonTyp = refundReasonTyp;
    }

    public void setRefundType(String refundType)
    {
        this.refundType = refundType;
    }

    public void setSellerId(String sellerId)
    {
        this.sellerId = sellerId;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStatusStr(String statusStr)
    {
        this.statusStr = statusStr;
    }

    public void setSurplusTime(String surplusTime)
    {
        this.surplusTime = surplusTime;
    }

    public void setSurplusTimeStr(String surplusTimeStr)
    {
        this.surplusTimeStr = surplusTimeStr;
    }

}
