package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.DesignerTypeFrom;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<DesignerTypeFrom>; read it back through get(key, Type) for typed elements.
 */
public class DesignerTagCache extends DataCache<List<DesignerTypeFrom>>{

	public DesignerTagCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
