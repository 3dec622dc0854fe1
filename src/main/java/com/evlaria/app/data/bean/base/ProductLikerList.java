package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of the users who like a product, with their total.
 */
public class ProductLikerList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<ProductLiker> infos;
	private int total;

	public List<ProductLiker> getInfos() {
		return infos;
	}

	public int getTotal() {
		return total;
	}
}
