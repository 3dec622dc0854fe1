package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class ProductLikerList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<Object> infos;
	private int total;

	public List<Object> getInfos() {
		return infos;
	}

	public int getTotal() {
		return total;
	}
}
