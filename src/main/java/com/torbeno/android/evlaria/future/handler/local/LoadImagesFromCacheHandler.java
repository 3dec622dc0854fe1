/*
 * Reads the album image list stored by AlbumPictureHandler, using the same key scheme: the base
 * key alone for bucket 0, or the base key with the bucket id appended. The future completes with
 * whatever the cache returns, with no emptiness check and no error path.
 */
package com.torbeno.android.evlaria.future.handler.local;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaLocalHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;

import java.util.List;

public class LoadImagesFromCacheHandler extends AustriaLocalHandler {

	public LoadImagesFromCacheHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		// The tag must be a Long, since a null or differently typed tag throws here.
		long lastBucketId = (Long)evt.getFuture().getTag();
		
		List<AlbumItem> albumItems = null;
		// This literal must match AlbumPictureHandler.KEY, or lookups miss the saved list.
		String key = "xiagnqu://loacl/album/";
		
		if (lastBucketId != 0) {
			key += String.valueOf(lastBucketId);
		}
		
		albumItems = (List<AlbumItem>) AustriaApplication.mCacheFactory.getAlbumPictureCache().get(key, new TypeToken<List<AlbumItem>>(){}.getType());
		
		evt.getFuture().commitComplete(albumItems);
	}
}
