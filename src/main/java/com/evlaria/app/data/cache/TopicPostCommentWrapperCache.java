package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TopicPostCommentWrapper;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one TopicPostCommentWrapper object, so get(key, Class) can read it back.
 */
public class TopicPostCommentWrapperCache extends DataCache<TopicPostCommentWrapper>{

	public TopicPostCommentWrapperCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
