/*
 * Wraps a single list of MarketingCategory entries, stored and returned as the same reference, and
 * null until set.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

/**
 * @功能描述 营销分类对象
 */
public class GetMarketingCategoryObj {
	
	private List<MarketingCategory> content;

	public List<MarketingCategory> getContent() {
		return content;
	}
	public void setContent(List<MarketingCategory> content) {
		this.content = content;
	}
	
}
