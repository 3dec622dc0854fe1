package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.KeFuLink;

import java.util.List;

/**
 * 客服链接
 *
 */
public class KeFuQaResp extends BaseResponse<List<KeFuLink>> {

}
