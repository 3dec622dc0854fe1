package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Product;

import java.util.List;

/**
 * One page of the products of an activity, with the total size.
 */
public class GetProductActivitiesResp extends BaseResponse<List<Product>> {

	private static final long serialVersionUID = 1L;

	private int size;

	public int getSize() {
		return size;
	}
}
