/*
 * Answers a local album request by reading a cached List<AlbumItem> and committing it as the
 * future's result. The future's tag holds a long that selects the cache entry: the key is a fixed
 * prefix, with that number appended unless it is zero.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;

import java.lang.reflect.Type;
import java.util.List;

public class LoadImagesFromCacheHandler extends EvlaRiaLocalHandler {

    public LoadImagesFromCacheHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) {
        // The tag must be a Long, because the cast and unboxing run before any other step.
        long currentDate = (Long) event.getFuture().getTag();
        String key = "xiagnqu://loacl/album/";
        String postfix = "";
        // Example: a tag of 0 reads the bare prefix key, and a tag of 1500 reads the prefix
        // followed by 1500.
        if (currentDate != 0) {
            postfix = String.valueOf(currentDate);
            key += postfix;
        }
        // The anonymous TypeToken subclass keeps the full List<AlbumItem> generic type at runtime,
        // so the cache's get receives more than a raw List.
        Type type = new TypeToken<List<AlbumItem>>() {
        }.getType();
        event.getFuture().commitComplete(EvlaRiaApplication.mCacheFactory.getAlbumPictureCache().get(key, type));
    }
}
