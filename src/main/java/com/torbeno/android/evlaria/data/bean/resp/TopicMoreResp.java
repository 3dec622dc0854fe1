/*
 * Response bean typed as BaseResponse over a List of TopicProduct, adding one int field,
 * limitPurchase, read and written through a plain getter and setter.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopicProduct;

import java.util.List;

public class TopicMoreResp extends BaseResponse<List<TopicProduct>> {

    private static final long serialVersionUID = 1L;
    
    private int limitPurchase; // 是否限购
    

    public int getLimitPurchase() {
        return limitPurchase;
    }

    public void setLimitPurchase(int limitPurchase) {
        this.limitPurchase = limitPurchase;
    }

}
