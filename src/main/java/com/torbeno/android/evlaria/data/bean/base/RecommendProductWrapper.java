/*
 * Wraps a list of RecommendProduct items, held under the field name revelentList.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductWrapper extends BaseBean {
	private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so the getter returns a non-null list until setRevelentList stores
     * null.
     */
    private List<RecommendProduct> revelentList = new ArrayList<RecommendProduct>();

    public List<RecommendProduct> getRevelentList() {
        return revelentList;
    }

    public void setRevelentList(List<RecommendProduct> revelentList) {
        this.revelentList = revelentList;
    }
}
