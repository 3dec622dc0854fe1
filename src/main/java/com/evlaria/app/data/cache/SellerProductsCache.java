package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.GoodsList;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one GoodsList object, so get(key, Class) is enough to read it back.
 */
public class SellerProductsCache extends DataCache<GoodsList>{

	public SellerProductsCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
