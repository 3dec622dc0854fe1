/*
 * Request with an int product id and a user id; each setter stores the field and records it with
 * add.
 */
package com.evlaria.app.data.bean.req;

public class ProductLikeReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    /**
     * 商品ID
     */
    protected int productId;
    
    /**
     * 用户ID
     */
    private String uid;

    public int getProductId() {
        return productId;
    }

    public String getUid() {
        return uid;
    }

    public void setProductId(int productId) {
        this.productId = productId;
        // The id is recorded as decimal text.
        this.add("productId", productId + "");
    }

    public void setUid(String uid) {
        this.uid = uid;
        // uid is recorded under the key myId, not uid.
        this.add("myId", uid);
    }
}
