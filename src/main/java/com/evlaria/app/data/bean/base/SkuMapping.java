/*
 * Names one product spec by key and name and lists the values it can take, as strings. The list is
 * null when absent.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A spec of a product with its values.
 */
public class SkuMapping extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<String> mappingValues;
	private String specKey;
	private String specName;

	public List<String> getMappingValues() {
		return mappingValues;
	}

	public String getSpecKey() {
		return specKey;
	}

	public String getSpecName() {
		return specName;
	}
}
