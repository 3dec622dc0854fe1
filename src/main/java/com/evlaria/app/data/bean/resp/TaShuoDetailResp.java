package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TaShuoDetail;

/**
 * A post of the ta-shuo feed.
 */
public class TaShuoDetailResp extends BaseResponse<TaShuoDetail> {

	private static final long serialVersionUID = 1L;

}
