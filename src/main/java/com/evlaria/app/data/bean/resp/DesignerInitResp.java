/*
 * Subclass of BaseResponse parameterized with a List of DesignerInitItem, adding no members at
 * all.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.DesignerInitItem;

import java.util.List;

public class DesignerInitResp extends BaseResponse<List<DesignerInitItem>>{
	
}
