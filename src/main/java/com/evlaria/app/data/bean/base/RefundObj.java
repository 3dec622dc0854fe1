/*
 * A page of seller refund entries: a SellerRefundItem list and an int total. The two are set
 * independently, so total need not match the list size.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class RefundObj {
    private List<SellerRefundItem> products ;

    private int total ;

    public List<SellerRefundItem> getProducts() {
        return products;
    }

    public int getTotal() {
        return total;
    }

    public void setProducts(List<SellerRefundItem> products) {
        this.products = products;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
