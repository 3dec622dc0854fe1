/*
 * Typed DataCache for Lists of FeedItem; its constructor only hands the given CacheManager to
 * DataCache.
 */
package com.torbeno.android.evlaria.data.cache;

import com.torbeno.android.evlaria.cache.CacheManager;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;

import java.util.List;

public class AllTrendCache extends DataCache<List<FeedItem>>{

    public AllTrendCache(CacheManager cacheManager) {
        super(cacheManager);
    }

}
