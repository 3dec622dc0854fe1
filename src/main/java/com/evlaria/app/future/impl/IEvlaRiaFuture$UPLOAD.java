/*
 * Declares one call, uploadAvatar, which takes a target url, a local file path and a listener and
 * returns an AgnettyFuture.
 */
package com.evlaria.app.future.impl;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

public interface IEvlaRiaFuture$UPLOAD {

    /**
     * 	上传用户头像
     */
	public AgnettyFuture  uploadAvatar(String url, String filePath, EvlaRiaFutureListener listener);

}
