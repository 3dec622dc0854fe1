package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.DesignerRecommend;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<DesignerRecommend>; read it back through get(key, Type) for typed elements.
 */
public class DesignerNewListCache extends DataCache<List<DesignerRecommend>>{

	public DesignerNewListCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
