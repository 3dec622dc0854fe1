/*
 * Holds a list of ids and an optional forsaleAt, and its toString turns them into an
 * ampersand-joined body string. The setters record nothing and only store the fields.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.BaseBodyReq;

import java.util.List;

/**
 * 一键上下架
 */
public class ProductActionReq extends BaseBodyReq {
    private String       forsaleAt;

    private List<String> ids;

    public String getForsaleAt() {
        return forsaleAt;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setForsaleAt(String forsaleAt) {
        this.forsaleAt = forsaleAt;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        // str stays null when ListUtil reports ids empty, whatever forsaleAt holds.
        String str = null;
        String bodyId = "";

        // With ids 7 and 9 and forsaleAt 1 this yields forsaleAt=1&id=7&id=9; with forsaleAt blank
        // the next branch yields id=7&id=9.
        if (ListUtil.isNotEmpty(ids) && StringUtil.isNotBlank(forsaleAt)) {
            for (String id : ids) {
                bodyId += "id=" + id + "&";
            }
            // Drops the trailing & left by the loop; values are joined exactly as given.
            bodyId = bodyId.substring(0, bodyId.length() - 1);
            str = "forsaleAt=" + forsaleAt + "&" + bodyId;
        } else if (ListUtil.isNotEmpty(ids) && StringUtil.isBlank(forsaleAt)) {
            for (String id : ids) {
                bodyId += "id=" + id + "&";
            }
            bodyId = bodyId.substring(0, bodyId.length() - 1);
            str = bodyId;
        }

        return str;
    }
}
