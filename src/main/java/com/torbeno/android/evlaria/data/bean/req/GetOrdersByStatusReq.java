package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

public class GetOrdersByStatusReq extends BaseRequest {
    
    private static final long serialVersionUID = 1L;
    private String orderStatus;
    private String page;
    /**
     * @return the orderStatus
     */
    public String getOrderStatus() {
        return orderStatus;
    }
    /**
     * @param orderStatus the orderStatus to set
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        add("status", orderStatus);
    }
    /**
     * @return the page
     */
    public String getPage() {
        return page;
    }
    /**
     * @param page the page to set
     */
    public void setPage(String page) {
        this.page = page;
        add("page", page);
    }
    
}
