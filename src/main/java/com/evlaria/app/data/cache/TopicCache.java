package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.Topic;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<Topic>; read it back through get(key, Type) to keep element types.
 */
public class TopicCache extends DataCache<List<Topic>>{

	public TopicCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
