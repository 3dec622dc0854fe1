package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.DesignerAppVO;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<DesignerAppVO>; read it back through get(key, Type) to keep element types.
 */
public class HotCompradorCache extends DataCache<List<DesignerAppVO>>{

	public HotCompradorCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
