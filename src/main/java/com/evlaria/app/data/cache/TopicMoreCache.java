package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TopicProduct;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<TopicProduct>; read it back through get(key, Type) to keep element types.
 */
public class TopicMoreCache extends DataCache<List<TopicProduct>>{

	public TopicMoreCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
