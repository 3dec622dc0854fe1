/*
 * Typed DataCache holding GetProductActivitiesResp objects, passing the given CacheManager
 * straight to DataCache.
 */
package com.torbeno.android.evlaria.data.cache;

import com.torbeno.android.evlaria.cache.CacheManager;
import com.torbeno.android.evlaria.data.bean.resp.GetProductActivitiesResp;

public class ActivitiesCache extends DataCache<GetProductActivitiesResp>{
	
	public ActivitiesCache(CacheManager cacheManager) {
		super(cacheManager);
	}
	
}
