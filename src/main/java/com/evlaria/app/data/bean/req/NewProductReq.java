/*
 * Request carrying a product id and a type, both strings. Each setter stores the field and records
 * it with add under the same key, so type is sent as the given text rather than a number.
 */
package com.evlaria.app.data.bean.req;

public class NewProductReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            type;

    private String            productId;

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        this.add("productId", productId);
    }

    public void setType(String type) {
        this.type = type;
        this.add("type", type);
    }

}
