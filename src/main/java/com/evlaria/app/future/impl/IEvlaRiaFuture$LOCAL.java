/*
 * Declares six operations. Each returns an AgnettyFuture and reports through a listener. delay and
 * delaySplash take an int time, schedule takes an hour, minute and second, and loadAlbumPicture
 * takes its request in a GetAlbumPictureLocalReq.
 */
package com.evlaria.app.future.impl;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.data.bean.req.GetAlbumPictureLocalReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

/**
 * Because of the $LOCAL suffix, IEvlaRiaFuture must not nest a LOCAL type.
 */
public interface IEvlaRiaFuture$LOCAL {

    /**
     * 延迟
     */
	public AgnettyFuture delay(int delayTime, EvlaRiaFutureListener listener);
	
	/**
	 * 延迟
	 */
	public AgnettyFuture delaySplash(int delayTime, EvlaRiaFutureListener listener);
	
    /**
     * 每天的几点
     */
	public AgnettyFuture schedule(int hour, int minute, int second, EvlaRiaFutureListener listener);

	/**
	 * 清空缓存
	 */
	public AgnettyFuture clearCache(EvlaRiaFutureListener listener);

	/**
	 * 加载图片
	 */
	public AgnettyFuture loadAlbumPicture(GetAlbumPictureLocalReq req, EvlaRiaFutureListener listener);

	/**
	 * Like clearCache, it takes only the listener.
	 */
	public AgnettyFuture exitLogin(EvlaRiaFutureListener listener);
}
