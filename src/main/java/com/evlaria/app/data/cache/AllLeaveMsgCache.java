/*
 * Ties DataCache to lists of LeaveMsg; CacheFactory.getAllLeaveMsgCache builds one over the shared
 * CacheManager and then reuses it.
 */
package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.LeaveMsg;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * @ClassName: AllLeaveMsgCache
 * @Description: 留言缓存
 * 
 */
public class AllLeaveMsgCache extends DataCache<List<LeaveMsg>> {

	public AllLeaveMsgCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
