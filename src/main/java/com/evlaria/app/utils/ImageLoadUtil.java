/*
 * Holds two display-option presets for Universal Image Loader and a pass-through that shows an
 * image with given options. create1 caches in memory and on disk and fades images in, while
 * createNoCacheOption never caches and shows one placeholder resource for loading, failure and
 * empty URIs.
 */
package com.evlaria.app.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoadUtil {

	private static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Keeps the view's old image while loading, honours EXIF orientation, keeps the original size,
	 * waits 200 ms before loading and fades the result in over 200 ms.
	 */
	public static DisplayImageOptions create1() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.resetViewBeforeLoading(false).showImageOnLoading(0)
				.showImageOnFail(0).showImageForEmptyUri(0).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE).delayBeforeLoading(200)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.ARGB_8888);

		return builder.build();

	}

	/**
	 * resetViewBeforeLoading clears the view first so the placeholder shows at once; IN_SAMPLE_INT
	 * lets the decoder subsample large images by a whole-number factor.
	 */
	public static DisplayImageOptions createNoCacheOption(int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageOnFail(resId)
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		return options;
	}

	public static void displayImage(final String url, final ImageView imageView,
			final DisplayImageOptions options, ImageLoadingListener listener,
			ImageLoadingProgressListener ilpl) {

		// Delegates to the shared ImageLoader instance, which must be initialised before this is called.
		imageLoader.displayImage(url, imageView, options, listener, ilpl);

	}
}
