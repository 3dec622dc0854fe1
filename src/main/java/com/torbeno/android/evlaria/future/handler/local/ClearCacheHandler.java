/*
 * Wipes locally stored data in sequence: the image and APK directories, the disk caches of the
 * CacheFactory singleton and of the application's cache factory, the download records, and the
 * image loader's disk and memory caches. It then completes the future with null. An exception from
 * any step leaves the later steps undone.
 */
package com.torbeno.android.evlaria.future.handler.local;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.download.DownloadDao;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.evlaria.data.cache.CacheFactory;
import com.torbeno.android.evlaria.future.base.AustriaLocalHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class ClearCacheHandler extends AustriaLocalHandler {

	public ClearCacheHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		// image directory
		String imageDir = StorageUtil.getFileDir(mContext,
				6);
		FileUtil.deleteFile(imageDir);

		CacheFactory cacheFactory = CacheFactory.getInstance(mContext);
		// The null check lets the remaining steps run when no instance is returned.
		if (cacheFactory != null) {
			cacheFactory.clearInDisk();
		}

		// apk directory
		String apkDir = StorageUtil.getFileDir(mContext,
				8);
		FileUtil.deleteFile(apkDir);

		// The download records are cleared as well, since the APK directory they may point into
		// was just deleted.
		DownloadDao downDao = new DownloadDao(mContext);
		downDao.clear();

		AustriaApplication.mCacheFactory.clearInDisk();

		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();

		evt.getFuture().commitComplete(null);
	}

}
