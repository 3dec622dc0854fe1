package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.ProductCatalog;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<ProductCatalog>; read it back through get(key, Type) to keep element types.
 */
public class ProductCatalogCache extends DataCache<List<ProductCatalog>>{

	public ProductCatalogCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
