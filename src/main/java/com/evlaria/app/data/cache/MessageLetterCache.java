package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.MessageLetter;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<MessageLetter>; read it back through get(key, Type) to keep element types.
 */
public class MessageLetterCache extends DataCache<List<MessageLetter>>{

	public MessageLetterCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
