/*
 * Holds a product id, a product image url and a favour flag, extending BaseBean.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * @功能描述 收藏商品
 */
public class FaverProductsItem extends BaseBean{

    private String productId;
    /**
     * A primitive boolean, so it reads false until setIsFavor is called. The getter is named
     * isFavor() and the setter setIsFavor.
     */
    private boolean isFavor;
    private String productImageUrl;
    public String getProductId() {
        return productId;
    }
    public String getProductImageUrl() {
        return productImageUrl;
    }
    public boolean isFavor() {
        return isFavor;
    }
    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }
    
}
