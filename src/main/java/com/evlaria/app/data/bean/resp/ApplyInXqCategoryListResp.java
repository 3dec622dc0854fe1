/*
 * Subclass of BaseResponse parameterized with a List of ApplyInXqCategoryBean; it adds no fields
 * or methods beyond the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ApplyInXqCategoryBean;

import java.util.List;

public class ApplyInXqCategoryListResp extends BaseResponse<List<ApplyInXqCategoryBean>>{

    private static final long serialVersionUID = 1L;

}
