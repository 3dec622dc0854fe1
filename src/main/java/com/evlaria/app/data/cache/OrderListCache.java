package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<Order>; read it back through get(key, Type) to keep element types.
 */
public class OrderListCache extends DataCache<List<Order>>{

	public OrderListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
