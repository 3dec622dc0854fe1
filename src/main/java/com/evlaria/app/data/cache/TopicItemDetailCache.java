package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one TopicPost object, so get(key, Class) is enough to read it back.
 */
public class TopicItemDetailCache extends DataCache<TopicPost>{

	public TopicItemDetailCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
