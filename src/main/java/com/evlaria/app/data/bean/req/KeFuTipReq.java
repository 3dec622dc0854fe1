/*
 * Request naming a creator and a receiver. Each setter stores the field first and then records
 * that field's value with add under the key of the same name.
 */
package com.evlaria.app.data.bean.req;

public class KeFuTipReq extends BaseXQReq {
    private String creator;
    private String receiver;

    public String getCreator() {
        return creator;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setCreator(String creator) {
        this.creator = creator;
        add("creator", this.creator);
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
        add("receiver", this.receiver);
    }
}
