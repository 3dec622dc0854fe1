/*
 * Binds BaseResponse to a List of DesignerTypeFrom; it declares nothing beyond the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.DesignerTypeFrom;

import java.util.List;

public class GetDesignerTypeListResp extends BaseResponse<List<DesignerTypeFrom>> {

	
	private static final long serialVersionUID = 1L;

}
