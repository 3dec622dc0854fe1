package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Product;

import java.util.List;

public class GetProductActivitiesResp extends BaseResponse<List<Product>> {

	private static final long serialVersionUID = 1L;

	private int size;

	public int getSize() {
		return size;
	}
}
