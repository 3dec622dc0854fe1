package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.MarketingCategory;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<MarketingCategory>; read it back through get(key, Type) for typed elements.
 */
public class MarketingCategoryCache extends DataCache<List<MarketingCategory>>{

	public MarketingCategoryCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
