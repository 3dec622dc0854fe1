package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<TaShuoItem>; read it back through get(key, Type) to keep element types.
 */
public class TaShuoListCache extends DataCache<List<TaShuoItem>>{

	public TaShuoListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
