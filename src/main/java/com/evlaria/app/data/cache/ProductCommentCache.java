package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/**
 * Holds a List<Comment>; read it back through get(key, Type) to keep element types.
 */
public class ProductCommentCache extends DataCache<List<Comment>>{

	public ProductCommentCache(CacheManager cacheManager) {
		super(cacheManager);
	}

}
