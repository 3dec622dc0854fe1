/*
 * Request with an action, a client id, a conversation id and members. Each setter stores its field
 * and records it with add, but three of the recorded keys differ from the field names.
 */
package com.evlaria.app.data.bean.req;

public class LcSignatureReq extends BaseXQReq {
    private String action;
    private String client_id;
    private String conv_id;
    private String members;

    public String getAction() {
        return action;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getConv_id() {
        return conv_id;
    }

    public String getMembers() {
        return members;
    }

    public void setAction(String action) {
        this.action = action;
        add("action", this.action);
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
        // Recorded under clientId, not client_id; conv_id below likewise becomes convId.
        add("clientId", this.client_id);
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
        add("convId", this.conv_id);
    }

    public void setMembers(String members) {
        this.members = members;
        // The members text is recorded under the key memberJson, unchanged from what the caller
        // passes.
        add("memberJson", this.members);
    }
}
