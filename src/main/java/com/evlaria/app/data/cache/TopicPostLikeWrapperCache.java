package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TopicPostLikeWrapper;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one TopicPostLikeWrapper object, so get(key, Class) can read it back.
 */
public class TopicPostLikeWrapperCache extends DataCache<TopicPostLikeWrapper>{

	public TopicPostLikeWrapperCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
