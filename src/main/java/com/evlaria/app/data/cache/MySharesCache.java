package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.ShareResult;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one ShareResult object, so get(key, Class) is enough to read it back.
 */
public class MySharesCache extends DataCache<ShareResult>{

	public MySharesCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
