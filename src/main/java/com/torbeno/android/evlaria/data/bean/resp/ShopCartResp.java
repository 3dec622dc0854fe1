/*
 * Extends BaseResponse so its payload is a List of ShopCartBean entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ShopCartBean;

import java.util.List;

public class ShopCartResp extends BaseResponse<List<ShopCartBean>>{
	private static final long serialVersionUID = 1L;
}
