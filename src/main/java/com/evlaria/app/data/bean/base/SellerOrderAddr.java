/*
 * Mutable holder for an order's delivery address: the consignee, the address detail, the phone and
 * the id of the order it belongs to. Each is a String read and written through a plain getter and
 * setter pair with no checks.
 */
package com.evlaria.app.data.bean.base;

public class SellerOrderAddr
{
    private String consignee;

    private String detail;

    private String orderId;

    private String phone;

    public SellerOrderAddr() {
    }

    public String getConsignee()
    {
        return consignee;
    }

    public String getDetail()
    {
        return detail;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setConsignee(String consignee)
    {
        this.consignee = consignee;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

}
