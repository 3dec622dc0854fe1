/*
 * Holds recalculated order fees: a total fee, a discount fee and a logistics fee, all as strings,
 * plus a list of ShopTotalFee entries per shop. It is Serializable and has no logic.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;
import java.util.List;

public class UpdateTotalFee implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The fees are text, so adding them needs parsing; new BigDecimal("10.00").add(new
     * BigDecimal("2.50")) gives 12.50. Nothing here checks that totalFee agrees with the parts.
     */
    private String discountFee;
    private String logisticsFee;
    private List<ShopTotalFee> pricingList;
    private String totalFee;

    public String getDiscountFee() {
        return discountFee;
    }

    public String getLogisticsFee() {
        return logisticsFee;
    }

    public List<ShopTotalFee> getPricingList() {
        return pricingList;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setPricingList(List<ShopTotalFee> pricingList) {
        this.pricingList = pricingList;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
