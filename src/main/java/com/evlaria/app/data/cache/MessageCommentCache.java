package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.MessageCommnet;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<MessageCommnet>; read it back through get(key, Type) to keep element types.
 */
public class MessageCommentCache extends DataCache<List<MessageCommnet>>{

	public MessageCommentCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
