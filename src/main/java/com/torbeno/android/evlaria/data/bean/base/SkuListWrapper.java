/*
 * Carries two lists together: ProductSku entries and SkuMapping entries. Both start empty, so the
 * getters return non-null lists unless a setter stores null; nothing here links the entries of one
 * list to the other.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SkuListWrapper extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<ProductSku> skus = new ArrayList<ProductSku>();

	private List<SkuMapping> skuMappings = new ArrayList<SkuMapping>();

	public List<ProductSku> getSkus() {
		return skus;
	}

	public void setSkus(List<ProductSku> skus) {
		this.skus = skus;
	}

	public List<SkuMapping> getSkuMappings() {
		return skuMappings;
	}

	public void setSkuMappings(List<SkuMapping> skuMappings) {
		this.skuMappings = skuMappings;
	}
}
