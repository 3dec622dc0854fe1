package com.nostra13.universalimageloader.core.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class XQImageLoadingListener extends SimpleImageLoadingListener {

	/**
	 * The context argument is neither stored nor used.
	 */
	public XQImageLoadingListener(Context context) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		onCompleteImp(true, imageUri, view, loadedImage);
		onLoadingComplete(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onCompleteImp(false, imageUri, view, null);
	}

	/**
	 * Called with the bitmap once a load completes.
	 */
	public void onLoadingComplete(Bitmap loadedImage) {
	}

	/**
	 * Called when a load ends, whether it completed or failed (then loadedImage is null).
	 */
	protected void onCompleteImp(Boolean isSuccessed, String imageUri, View view, Bitmap loadedImage) {
	}
	
}
