/*
 * Extends BaseResponse with one Magezine object as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Magezine;

public class MagezineResp extends BaseResponse<Magezine>{
	private static final long serialVersionUID = 1L;
}
