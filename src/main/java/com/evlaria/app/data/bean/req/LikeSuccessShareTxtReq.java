/*
 * Security request carrying one product id, which setProductId stores and records with put under
 * productId.
 */
package com.evlaria.app.data.bean.req;

public class LikeSuccessShareTxtReq extends BaseSecurityReq {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        put("productId", this.productId);
    }
}
