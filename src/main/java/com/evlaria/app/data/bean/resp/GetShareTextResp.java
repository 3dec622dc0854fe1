/*
 * Binds BaseResponse to a single ShareWrapper object; apart from the version id it declares
 * nothing.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ShareWrapper;

/** get serverside share text.
 */
public class GetShareTextResp extends BaseResponse<ShareWrapper> {
	
	private static final long serialVersionUID = 1L;
	
}
