/*
 * Clears local caches in one pass. It deletes the directory StorageUtil returns for 6, clears the
 * CacheFactory disk cache, and deletes the entries directly under the directory returned for 8. It
 * then clears download records, the application cache factory, and the image loader's disk and
 * memory caches, and completes the future with null.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.download.DownloadDao;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.data.cache.CacheFactory;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.File;

/**
 * 清除缓存
 * <p/>
 * */
public class ClearCacheHandler extends EvlaRiaLocalHandler {

    public ClearCacheHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) {
        //清除缓存文件---------------
        FileUtil.deleteFile(StorageUtil.getFileDir(mContext, 6));
        //清除磁盘缓存-------------
        CacheFactory cacheFactory = CacheFactory.getInstance(mContext);
        if(cacheFactory != null){
            cacheFactory.clearInDisk();
        }

        /**
         * 清除缓存目录下的文件
         * */
        String voiceCacyePath = StorageUtil.getFileDir(mContext, 8);
        File fl = new File(voiceCacyePath);
        // Only entries directly inside the directory are deleted. A non-empty subdirectory makes
        // File.delete return false and stays in place, and delete results are ignored.
        if (fl.isDirectory() && fl.listFiles() != null) {
            if (fl.listFiles().length > 0) {
                File[] fs = fl.listFiles();
                for (File file : fs) {
                    file.delete();
                }
            }

        }

        FileUtil.deleteFile(StorageUtil.getFileDir(mContext, 6));
        //清除下载记录
        new DownloadDao(mContext).clear();

        EvlaRiaApplication.mCacheFactory.clearInDisk();

        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();

        // No failure is reported; the future completes with null in every case.
        pMsg.getFuture().commitComplete(null);
    }
}
