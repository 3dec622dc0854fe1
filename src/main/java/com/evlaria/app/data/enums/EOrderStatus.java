/*
 * Lists order states, each with the Chinese label shown to users; CLOSED and CANCELLED share the
 * same label.
 */
package com.evlaria.app.data.enums;

public enum EOrderStatus
{
    SUBMITTED("未付款"), PAID("待发货"), SHIPPED("已发货"), SUCCESS("交易成功"), CLOSED("交易关闭"), REFUNDING(
        "退款申请中"), CANCELLED("交易关闭");

    private String showStr;

    private EOrderStatus(String showStr)
    {
        this.showStr = showStr;
    }

    public String getShowStr()
    {
        return showStr;
    }

    /**
     * The label lives on the shared constant, so a change is seen everywhere for the rest of the
     * process.
     */
    public void setShowStr(String showStr)
    {
        this.showStr = showStr;
    }
}
