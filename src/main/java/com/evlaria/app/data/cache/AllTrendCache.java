/*
 * Ties DataCache to lists of FeedItem; CacheFactory.getAllTrendCache builds one over the shared
 * CacheManager and returns that same one on every later call.
 */
package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/** 
 * @ClassName: AllTrendCache 
 * @Description: 交易动态列表缓存
 *  
 */
public class AllTrendCache extends DataCache<List<FeedItem>> {

    public AllTrendCache(CacheManager cacheManager) {
        super(cacheManager);
    }

   

}
