/*
 * Ties DataCache to lists of Category; CacheFactory.getCategoryCache builds one, separate from the
 * ProductCatalogCache that getCateCache returns.
 */
package com.evlaria.app.data.cache;

import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.util.List;

/** 
 * @ClassName: CategoryCache 
 * @Description: 分类，二级分类列表缓存
 *  
 */
public class CategoryCache extends DataCache<List<Category>> {

    public CategoryCache(CacheManager cacheManager) {
        super(cacheManager);
    }

}
