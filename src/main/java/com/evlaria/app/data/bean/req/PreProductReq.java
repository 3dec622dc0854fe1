/*
 * Request with one id, which setId stores and records with add under id.
 */
package com.evlaria.app.data.bean.req;

public class PreProductReq extends BaseXQReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        this.add("id", id);
    }
}
