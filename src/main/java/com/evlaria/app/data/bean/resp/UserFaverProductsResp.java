/*
 * Response for the user's top N popular products, typed to a list of FaverProductsItem.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.FaverProductsItem;

import java.util.List;

/**
 * 获取我的人气 TopN 单品
 * 
 */
public class UserFaverProductsResp extends BaseResponse<List<FaverProductsItem>> {

    private static final long serialVersionUID = 1097754325L;

}
