/*
 * Ties DataCache to lists of AlbumItem; CacheFactory.getAlbumPictureCache builds one over the
 * shared CacheManager and returns that same one on every later call.
 */
package com.evlaria.app.data.cache;

import com.evlaria.app.sdk.core.cache.CacheManager;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;

import java.util.List;

/** 
 * @ClassName: AlbumPictureCache 
 * @Description: 相册图片缓存
 *  
 */
public class AlbumPictureCache extends DataCache<List<AlbumItem>> {

    public AlbumPictureCache(CacheManager cacheManager) {
        super(cacheManager);
    }

}
