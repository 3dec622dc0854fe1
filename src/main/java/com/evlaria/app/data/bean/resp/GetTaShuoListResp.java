/*
 * Response for the latest, hot, weekly-pick and local list calls, typed to a list of TaShuoItem.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TaShuoItem;

import java.util.List;

/**
 * 最新、热门、周推、本地接口
 * 
 */
public class GetTaShuoListResp extends BaseResponse<List<TaShuoItem>> {

    private static final long serialVersionUID = 1L;

}
