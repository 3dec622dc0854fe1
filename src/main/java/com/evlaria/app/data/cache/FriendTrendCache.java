package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<FeedItem>; read it back through get(key, Type) to keep element types.
 */
public class FriendTrendCache extends DataCache<List<FeedItem>>{

	public FriendTrendCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
