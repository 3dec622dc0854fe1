/*
 * Ties DataCache to lists of ChatMessage; CacheFactory.getChatMessagesCache builds one over the
 * shared CacheManager and reuses it.
 */
package com.evlaria.app.data.cache;

import com.evlaria.app.sdk.core.cache.CacheManager;
import com.evlaria.app.system.im.ChatMessage;

import java.util.List;

public class ChatMessagesCache extends DataCache<List<ChatMessage>> {

    public ChatMessagesCache(CacheManager cacheManager) {
        super(cacheManager);
    }

}
