/*
 * Request holding a user id, type, page and size for a paged query. Each setter keeps the value in
 * its field and also records it with add under a key equal to the field name.
 */
package com.evlaria.app.data.bean.req;

public class GetTaShuoReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            userId;

    private int               type;

    private int               page;

    private int               size;

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * page + "" gives the decimal text, so page 2 is recorded as "2"; size and type work the same
     * way.
     */
    public void setPage(int page) {
        this.page = page;
        add("page", page + "");
    }

    public void setSize(int size) {
        this.size = size;
        add("size", size + "");
    }

    public void setType(int type) {
        this.type = type;
        add("type", type + "");
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
}
