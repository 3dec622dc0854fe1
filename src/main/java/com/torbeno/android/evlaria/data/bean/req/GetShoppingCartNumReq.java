/*
 * Extends BaseRequest directly and adds nothing, so no timestamp, key or version is set.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

public class GetShoppingCartNumReq extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
