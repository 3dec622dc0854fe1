/*
 * Groups a list of OrderProductDetail entries under one ShopVO, together with a message string, as
 * one Serializable unit. serialVersionUID is fixed at 1L.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;
import java.util.List;

public class SubmitOrderProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<OrderProductDetail> products;
    private ShopVO shop;
    /**
     * Public as well as having a getter and setter, so callers can also read or write it directly.
     */
    public String message;

    public String getMessage() {
        return message;
    }

    public List<OrderProductDetail> getProducts() {
        return products;
    }

    public ShopVO getShop() {
        return shop;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProducts(List<OrderProductDetail> products) {
        this.products = products;
    }

    public void setShop(ShopVO shop) {
        this.shop = shop;
    }


}
