/*
 * Typed DataCache for Lists of LeaveMsg; its constructor only hands the given CacheManager to
 * DataCache.
 */
package com.torbeno.android.evlaria.data.cache;

import com.torbeno.android.evlaria.cache.CacheManager;
import com.torbeno.android.evlaria.data.bean.base.LeaveMsg;

import java.util.List;

public class AllLeaveMsgCache extends DataCache<List<LeaveMsg>> {

    public AllLeaveMsgCache(CacheManager cacheManager) {
        super(cacheManager);
    }

}
