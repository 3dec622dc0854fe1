package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<NoticeItem>; read it back through get(key, Type) to keep element types.
 */
public class NoticeCache extends DataCache<List<NoticeItem>>{

	public NoticeCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
