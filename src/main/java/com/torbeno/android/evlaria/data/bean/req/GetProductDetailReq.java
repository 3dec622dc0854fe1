/*
 * Carries productId, which is always added, and userId, which is added only when not null. An
 * empty string is still sent, while an unset or null id is left out.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetProductDetailReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;

    protected String productId;
    private String userId;
    
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        add("productId", productId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        if (userId != null) {
            add("userId", userId);
        }
    }

}
