/*
 * Response for recommended designers, binding BaseResponse's type parameter to a list of
 * RecommendDesigner.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.RecommendDesigner;

import java.util.List;

/**
 * 推荐设计师
 * 
 */
public class GetTaShuoRecommendResp extends BaseResponse<List<RecommendDesigner>> {

    private static final long serialVersionUID = 1L;

}
