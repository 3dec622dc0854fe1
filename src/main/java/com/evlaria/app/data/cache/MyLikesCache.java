package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.ActionList;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<ActionList>; read it back through get(key, Type) to keep element types.
 */
public class MyLikesCache extends DataCache<List<ActionList>>{

	public MyLikesCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
