package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<Product>; read it back through get(key, Type) to keep element types.
 */
public class ProductListCache extends DataCache<List<Product>>{

	public ProductListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
