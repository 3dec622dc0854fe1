/*
 * Response listing the products a user has liked, typed to a list of ActionList.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ActionList;

import java.util.List;

/**
 * 获取用户点赞的商品列表
 * 
 */
public class GetUserLikesResp extends BaseResponse<List<ActionList>> {

    private static final long serialVersionUID = 1L;
}
