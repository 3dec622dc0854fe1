/*
 * Serializable holder for two display strings, the product discount text and the user discount
 * text. Each is stored and returned unchanged by its setter and getter.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

public class ShareSuccessTxt implements Serializable {

    private String productDiscountTxt;
    private String userDiscountTxt;

    public ShareSuccessTxt() {
    }

    public String getProductDiscountTxt() {
        return productDiscountTxt;
    }

    public String getUserDiscountTxt() {
        return userDiscountTxt;
    }

    public void setProductDiscountTxt(String productDiscountTxt) {
        this.productDiscountTxt = productDiscountTxt;
    }

    public void setUserDiscountTxt(String userDiscountTxt) {
        this.userDiscountTxt = userDiscountTxt;
    }
}
