package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes WebP images for WebpImageDecoder.
 */
public class WebpFactory {

	private WebpFactory() {
	}

	/**
	 * The bitmap the WebP stream holds, or null when it holds none. The stream is left open.
	 */
	public static Bitmap decode(InputStream stream) {
		return BitmapFactory.decodeStream(stream);
	}

}
