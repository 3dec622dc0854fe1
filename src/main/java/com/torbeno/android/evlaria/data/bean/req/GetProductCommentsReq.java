/*
 * Carries objectId, page, size, type and total for a comment list. objectId, type and total are
 * added whenever set, even as 0. page and size are added only when positive, so leaving them at 0
 * omits them. type and total start at 0 but are added only once their setters run.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetProductCommentsReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;
    private int objectId;
    private int page;
    private int size;
    private int type = 0;
    private int total = 0;

    public void setType(int type) {
        this.type = type;
        add("type",String.valueOf(type));
    }
    
    public int getType() {
        return this.type;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
        add("objectId", String.valueOf(objectId));
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
        // For example, setPage(0) stores 0 and adds nothing, while setPage(2) adds "2".
        if (page > 0) {
            add("page", String.valueOf(page));
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        if (size > 0) {
            add("size", String.valueOf(size));
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
        add("total", String.valueOf(total));
    }
}
