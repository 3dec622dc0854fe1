/*
 * Response typed to a list of TopicProduct, plus an int purchase-limit flag.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopicProduct;

import java.util.List;

public class TopicMoreResp extends BaseResponse<List<TopicProduct>> {

    private static final long serialVersionUID = 1L;

    /**
     * 是否限制购买
     */
    private int limitPurchase;

    /**
     * Stored as an int, not a boolean, so callers must compare the value themselves; it is 0 by
     * default.
     */
    public int getLimitPurchase() {
        return limitPurchase;
    }

    public void setLimitPurchase(int limitPurchase) {
        this.limitPurchase = limitPurchase;
    }

}
