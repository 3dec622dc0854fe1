/*
 * Queries the device media store for image ids and file paths, optionally limited to one bucket,
 * and hands the list to the future. A non-empty list is also saved in the album picture cache
 * under a key made of the base key plus the bucket id. LoadImagesFromCacheHandler reads that same
 * key back. An empty list fails the future with a message instead.
 */
package com.torbeno.android.evlaria.future.handler.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.data.bean.req.GetAlbumPictureLocalReq;
import com.torbeno.android.evlaria.future.base.AustriaLocalHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumPictureHandler extends AustriaLocalHandler {

	/**
	 * Base cache key; bucket id 0 stands for all images and uses this key unchanged.
	 */
	public static final String KEY = "xiagnqu://loacl/album/";
	
	public AlbumPictureHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		GetAlbumPictureLocalReq req = (GetAlbumPictureLocalReq)evt.getFuture().getTag();

		String key = KEY;
		long bucketId = req.getBucketId();
		
		List<AlbumItem> albumItems = getAlbums(mContext, bucketId);
		// For bucket 12345 the key becomes the base key followed by 12345, while bucket 0 keeps
		// the bare key.
		if (bucketId != 0) {
			key += String.valueOf(bucketId);
		}
		
		if (ListUtil.isNotEmpty(albumItems)) {
			AustriaApplication.mCacheFactory.getAlbumPictureCache().save(key, albumItems);
			
			evt.getFuture().commitComplete(albumItems);
		} else {
			String msg = "没有图片";
			// The same text is passed to the future and wrapped in the exception.
			evt.getFuture().commitException(msg, new Exception(msg));
		}
	}
	
	/**
	 * Returns images newest first by modification date, keeping only rows whose file still exists
	 * on disk. A query or read error is logged and returns the items gathered up to that point, so
	 * the result is never null.
	 */
	public List<AlbumItem> getAlbums(Context context, long bucketId) {

		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		Cursor cur = null;
		try {
			ContentResolver cr = context.getContentResolver();
			// 依次取出id,image-data
			String[] projection = { BaseColumns._ID, MediaStore.Images.ImageColumns.DATA };
			String selection = null;
			// Zero applies no filter, so every image on external storage is queried.
			if (bucketId != 0) {
				selection = MediaStore.Images.Media.BUCKET_ID + "=" + String.valueOf(bucketId);
			}
			String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc ";
		
			cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
			
			// moveToFirst is false for an empty result, so the loop is skipped and an empty list
			// comes back.
			if ((cur != null) && (cur.moveToFirst())) {
				// 取出id、image-data 的列
				int id_column = cur.getColumnIndex(BaseColumns._ID);
				int image_id_column = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				do {
					String image_path = cur.getString(image_id_column);
					if(FileUtil.isFileExist(image_path)){
						int id = cur.getInt(id_column);
						
						AlbumItem item = new AlbumItem();
						item.setId(id);
						item.setmImagePath(image_path);
						galleryList.add(item);
					}
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.e("------> getAlbums.exception=" + e.getMessage());
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			if (cur != null) {
				cur.close();
			}
		}
		return galleryList;
	
	}

}
