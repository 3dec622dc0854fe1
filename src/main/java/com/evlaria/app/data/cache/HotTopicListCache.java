package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.HotTopicItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one HotTopicItem rather than a list, so get(key, Class) can read it.
 */
public class HotTopicListCache extends DataCache<HotTopicItem>{

	public HotTopicListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
