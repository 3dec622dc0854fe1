/*
 * Typed DataCache for Lists of AlbumItem; its constructor only hands the given CacheManager to
 * DataCache.
 */
package com.torbeno.android.evlaria.data.cache;

import com.torbeno.android.evlaria.cache.CacheManager;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;

import java.util.List;

public class AlbumPictureCache extends DataCache<List<AlbumItem>>{

    public AlbumPictureCache(CacheManager cacheManager) {
        super(cacheManager);
    }

}
