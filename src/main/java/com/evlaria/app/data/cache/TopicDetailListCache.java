package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TopicDetail;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one TopicDetail object, so get(key, Class) is enough to read it back.
 */
public class TopicDetailListCache extends DataCache<TopicDetail>{

	public TopicDetailListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
