/*
 * Shopping cart response, typed to a list of ShopCartBean, with no fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ShopCartBean;

import java.util.List;

public class ShopCartResp extends BaseResponse<List<ShopCartBean>> {

    private static final long serialVersionUID = 1L;

}
