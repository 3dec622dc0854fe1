/*
 * Typed DataCache for Lists of ChatRecordItem; its constructor only hands the given CacheManager
 * to DataCache.
 */
package com.torbeno.android.evlaria.data.cache;

import com.torbeno.android.evlaria.cache.CacheManager;
import com.torbeno.android.evlaria.data.bean.base.ChatRecordItem;

import java.util.List;

public class ChatRecordsCache extends DataCache<List<ChatRecordItem>>{

    public ChatRecordsCache(CacheManager cacheManager) {
        super(cacheManager);
    }
}
