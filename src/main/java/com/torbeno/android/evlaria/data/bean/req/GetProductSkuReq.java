/*
 * Extends BaseRequest directly, not BaseXQReq, so it carries no timestamp, key or version. The
 * constructor adds a fixed partner value, and productId is added only when not blank.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.utils.StringUtil;

public class GetProductSkuReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    private String productId;
    
    public GetProductSkuReq() {
        add("partner", "evlaria");    
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        if(StringUtil.isNotBlank(productId)){
            add("productId", productId);
        }
    }
}
