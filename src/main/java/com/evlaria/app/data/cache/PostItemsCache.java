package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.PostItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<PostItem>; read it back through get(key, Type) to keep element types.
 */
public class PostItemsCache extends DataCache<List<PostItem>>{

	public PostItemsCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
