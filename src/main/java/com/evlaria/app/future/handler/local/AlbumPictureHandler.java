/*
 * Loads images from the device media store, newest first, optionally limited to one bucket, then
 * caches and returns them. onHandle reads the bucket id from the future's tag and calls getAlbums.
 * It builds a cache key from KEY plus the bucket id, then either saves the list and completes the
 * future, or commits an exception when the list is empty. Bucket id 0 means all images and uses
 * KEY alone as the key.
 */
package com.evlaria.app.future.handler.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.req.GetAlbumPictureLocalReq;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片
 * <p/>
 * */
public class AlbumPictureHandler extends EvlaRiaLocalHandler {
    /**
     * Cache-key prefix; a non-zero bucket id is appended to it, so bucket 42 gives KEY followed by
     * "42".
     */
    public static final String KEY = "xiagnqu://loacl/album/";

    public AlbumPictureHandler(Context pContext) {
        super(pContext);
    }

    /**
     * Returns an empty list rather than null on any failure, because exceptions are logged and
     * swallowed; the cursor is closed in finally either way.
     */
    public List<AlbumItem> getAlbums(Context pContext, long pBucketId){
        List<AlbumItem> itemList = new ArrayList<AlbumItem>();
        Cursor imagesCursor = null;
        try {
            ContentResolver cr = pContext.getContentResolver();
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA,
            };
            String selection = null;
            // A bucket id of 0 selects every image; any other value filters rows by BUCKET_ID.
            if(pBucketId == 0){
            	selection = null;
            }else{
            	selection = MediaStore.Images.Media.BUCKET_ID + "="
                        + String.valueOf(pBucketId);
            }
            imagesCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, null, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
            if(imagesCursor != null){
                if(imagesCursor.moveToFirst()){
                    int idColumnIndex = imagesCursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dataColumnIndex = imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // Rows whose file path does not exist on disk are skipped, so the list can be
                    // shorter than the cursor.
                    do{
                    	String image_path = imagesCursor.getString(dataColumnIndex);
                    	if(FileUtil.isFileExist(image_path)){
                    		int id = imagesCursor.getInt(idColumnIndex);
                    		AlbumItem pictureItem = new AlbumItem();
                    		pictureItem.setId(id);
                    		pictureItem.setmImagePath(image_path);
                    		itemList.add(pictureItem);
                    	}
                    }while(imagesCursor.moveToNext());
                }
            }
        } catch (Exception e) {
        	LogUtil.e("------> getAlbums.exception=" + e.getMessage());
        }finally {
        	if(imagesCursor != null){
        		imagesCursor.close();
        	}
		}
        return itemList;
    }

    @Override
    public void onHandle(MessageEvent pMsg){
    	
    	// The request is read from the future's tag, not from the event data.
    	GetAlbumPictureLocalReq req = (GetAlbumPictureLocalReq)pMsg.getFuture().getTag();
    	long albumBucketID = req.getBucketId();
    	List<AlbumItem> pictures = getAlbums(mContext,albumBucketID);
    	String key = KEY;
    	if(albumBucketID != 0){
    		key += String.valueOf(albumBucketID);
    	}
        if(ListUtil.isNotEmpty(pictures)){
            EvlaRiaApplication.mCacheFactory.getAlbumPictureCache().save(key,pictures);
            pMsg.getFuture().commitComplete(pictures);
        }
        else{
        	 pMsg.getFuture().commitException("没有图片",new Exception("没有图片"));
        }
    }
}
