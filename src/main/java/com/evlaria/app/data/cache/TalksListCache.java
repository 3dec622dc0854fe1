package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.MyTopicItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one MyTopicItem rather than a list, so get(key, Class) can read it.
 */
public class TalksListCache extends DataCache <MyTopicItem>{

	public TalksListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
