/*
 * A page of refund records: a RefundItem list plus an int total. They are set separately, so total
 * can differ from the list's size.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class RefundWrap {

    private List<RefundItem> products ;

    private int total ;

    public List<RefundItem> getProducts() {
        return products;
    }

    public int getTotal() {
        return total;
    }

    public void setProducts(List<RefundItem> products) {
        this.products = products;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
