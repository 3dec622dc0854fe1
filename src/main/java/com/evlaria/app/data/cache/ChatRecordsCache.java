package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.ChatRecordItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<ChatRecordItem>; read it back through get(key, Type) to keep element types.
 */
public class ChatRecordsCache extends DataCache<List<ChatRecordItem>>{

	public ChatRecordsCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
