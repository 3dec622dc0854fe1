/*
 * Compresses each picture path taken from the event data and completes the future with the
 * compressed paths, in the same order as the input.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 压缩图片
 */
public class CompressPicHandler extends EvlaRiaLocalHandler {

	public CompressPicHandler(Context pContext) {
		super(pContext);
	}

	/**
	 * Returns null for a null or empty list. The format is chosen by suffix: .png gives PNG, .jpg
	 * or .jpeg gives JPEG, and anything else, including an uppercase .JPG, falls back to PNG. The
	 * value 1048576 (1024 x 1024) is passed to compressImage as its size argument.
	 */
	private List<String> getCompressPicPath(List<String> picPath) {
		List<String> comPicPathList = null;
		if (ListUtil.isNotEmpty(picPath)) {
			comPicPathList = new ArrayList<String>();
			for (int i = 0; i < picPath.size(); i++) {
				CompressFormat mFormat = null;
				
				if (picPath.get(i).endsWith(".png")) {
					mFormat = CompressFormat.PNG;
				} else if (picPath.get(i).endsWith(".jpg")
						|| picPath.get(i).endsWith(".jpeg")) {
					mFormat = CompressFormat.JPEG;
				}else{
					mFormat = CompressFormat.PNG;
				}

				comPicPathList.add(BitmapUtils.compressImage(mContext,
						picPath.get(i), mFormat, 1048576));
			}
		}
		return comPicPathList;
	}

	@Override
	public void onHandle(MessageEvent pMsg) {
		List<String> picPath = (List<String>) pMsg.getData();
		pMsg.getFuture().commitComplete(getCompressPicPath(picPath));
	}
}
