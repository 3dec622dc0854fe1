/*
 * Declares two download operations. Each takes a source url, a save path and a listener, and each
 * returns an AgnettyFuture for the started work.
 */
package com.evlaria.app.future.impl;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

public interface IEvlaRiaFuture$DOWNLOAD {

    /**
     * 	图片下载
     */
	public AgnettyFuture  imageDownload(String url, String savePath, EvlaRiaFutureListener listener);
	
	/**
     * 	应用下载
     */
	public AgnettyFuture appDownload(String url, String savePath, EvlaRiaFutureListener listener);
	
}
