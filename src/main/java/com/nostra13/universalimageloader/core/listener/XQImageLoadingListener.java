package com.nostra13.universalimageloader.core.listener;

import android.content.Context;

public class XQImageLoadingListener extends SimpleImageLoadingListener {

	/**
	 * The context argument is neither stored nor used.
	 */
	public XQImageLoadingListener(Context context) {
	}
	
}
