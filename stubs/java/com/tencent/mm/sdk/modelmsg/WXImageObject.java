package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * Stand-in for the WeChat SDK's image content of a shared message.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	private final Bitmap bitmap;

	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public boolean checkArgs() {
		return bitmap != null && !bitmap.isRecycled();
	}

}
