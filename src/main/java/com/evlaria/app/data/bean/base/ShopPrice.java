/*
 * Holds the list of per-shop ShopTotalFee entries. The list is null until setPricingList stores
 * one, and it is kept as the caller's reference, not a copy.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class ShopPrice {
    private List<ShopTotalFee> pricingList;

    public ShopPrice() {
    }

    public List<ShopTotalFee> getPricingList() {
        return pricingList;
    }


    public void setPricingList(List<ShopTotalFee> pricingList) {
        this.pricingList = pricingList;
    }
}
