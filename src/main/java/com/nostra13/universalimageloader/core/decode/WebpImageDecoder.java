/*
 * Decodes images into bitmaps. URIs ending in "webp" on Android versions before Ice Cream Sandwich
 * are read as a stream and decoded by WebpFactory, and every other URI goes through the parent
 * decoder.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.WebpFactory;

import java.io.IOException;
import java.io.InputStream;

public class WebpImageDecoder extends BaseImageDecoder {

	public WebpImageDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}

	@Override
	public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
		Bitmap bitmap = null;
		String imageUri = decodingInfo.getImageUri();
		// A null or empty URI skips decoding entirely, so the method returns null.
		if(!TextUtils.isEmpty(imageUri)) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && imageUri.endsWith("webp")) {
				InputStream imageStream = getImageStream(decodingInfo);
				if (imageStream == null) {
					L.e("No stream for image [%s]", decodingInfo.getImageKey());
				} else {
					try {
						bitmap = WebpFactory.decode(imageStream);
					} finally {
						// The stream is closed even if WebpFactory throws, and the exception still
						// reaches the caller.
						IoUtils.closeSilently(imageStream);
					}
				}
			} else {
				bitmap = super.decode(decodingInfo); 
			}
		}
		return bitmap;
		
	}

}
