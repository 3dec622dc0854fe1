/*
 * Response type binding BaseResponse to a List of Category, with no members besides the version
 * id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Category;

import java.util.List;

public class CategoryListResp extends BaseResponse<List<Category>> {

	private static final long serialVersionUID = 1L;

}
