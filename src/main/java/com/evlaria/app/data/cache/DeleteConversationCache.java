package com.evlaria.app.data.cache;

import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<String>; read it back through get(key, Type) to keep element types.
 */
public class DeleteConversationCache extends DataCache<List<String>>{

	public DeleteConversationCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
