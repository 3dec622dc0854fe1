package com.evlaria.app.data.cache;

import com.evlaria.app.sdk.core.cache.CacheManager;
import com.evlaria.app.system.im.ChatConversation;

import java.util.List;

/**
 * Holds a List<ChatConversation>; read it back through get(key, Type) to keep element types.
 */
public class ConversationsCache extends DataCache<List<ChatConversation>>{

	public ConversationsCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
