/*
 * Article detail response, typed to a single Magezine object as BaseResponse's argument.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Magezine;

/**
 * 查看文章详情
 * 
 */
public class MagezineResp extends BaseResponse<Magezine> {

    private static final long serialVersionUID = 1L;

}
