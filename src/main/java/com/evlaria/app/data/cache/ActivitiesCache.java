/*
 * Ties DataCache to GetProductActivitiesResp values; CacheFactory.getActivitiesCache builds one
 * over the shared CacheManager and then reuses it.
 */
package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.resp.GetProductActivitiesResp;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * @ClassName: ActivitiesCache
 * @Description: 活动缓存类
 * 
 */
public class ActivitiesCache extends DataCache<GetProductActivitiesResp> {

	public ActivitiesCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
