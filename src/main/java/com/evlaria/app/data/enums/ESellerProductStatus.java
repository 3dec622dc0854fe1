/*
 * Lists a seller product's listing states with the integer codes 0 to 3, read through
 * getStatusInt.
 */
package com.evlaria.app.data.enums;

public enum ESellerProductStatus
{

    // 荐品上线显示 0 荐品做出下线操作显示 1 橱窗审核中 2 橱窗审核不通过 3;
    ON_SELL(0), ON_WAREHOUSE_CAN_SELL(1), ON_WAREHOUSE_WAIT_CHECK(2), DISABLE_SELL(
        3);

    private ESellerProductStatus(int statusInt)
    {
        this.statusInt = statusInt;
    }

    private int statusInt;

    public int getStatusInt()
    {
        return statusInt;
    }

    /**
     * Replaces the code on the shared constant for the rest of the process.
     */
    public void setStatusInt(int statusInt)
    {
        this.statusInt = statusInt;
    }
}
