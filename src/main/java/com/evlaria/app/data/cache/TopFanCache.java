package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TopFanUser;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<TopFanUser>; read it back through get(key, Type) to keep element types.
 */
public class TopFanCache extends DataCache<List<TopFanUser>>{

	public TopFanCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
