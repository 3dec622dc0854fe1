package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.Magezine;
import com.evlaria.app.sdk.core.cache.CacheManager;

/**
 * Holds one Magezine object, so get(key, Class) is enough to read it back.
 */
public class MagezineCache extends DataCache<Magezine> {

    public MagezineCache(CacheManager cacheManager) {
        super(cacheManager);

    }

}
