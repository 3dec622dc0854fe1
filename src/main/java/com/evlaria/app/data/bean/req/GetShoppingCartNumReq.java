/*
 * Extends BaseRequest directly and declares no fields of its own.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

public class GetShoppingCartNumReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
