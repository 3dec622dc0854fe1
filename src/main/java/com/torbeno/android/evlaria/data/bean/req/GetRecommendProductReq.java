/*
 * Carries one productId, protected so subclasses can reach it, which is added under the same name
 * on every setProductId call with no check.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetRecommendProductReq extends BaseXQReq{
    private static final long serialVersionUID = 1L;
    protected String productId;
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
        add("productId",productId);
    }
    
}
