/*
 * Request carrying one long id, which setId stores and records as decimal text with add.
 */
package com.evlaria.app.data.bean.req;

public class SellerCategoryReq extends BaseXQReq {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
        this.add("id", String.valueOf(id));
    }
}
