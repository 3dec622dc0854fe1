/*
 * Binds BaseResponse to the concrete ArrayList of Area rather than the List interface.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Area;

import java.util.ArrayList;

public class GetAreaResp extends BaseResponse<ArrayList<Area>> {

	private static final long serialVersionUID = 1L;

}
