package com.evlaria.app.utils;

import android.content.Context;
import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image urls of the Qiniu store: the imageView2 thumbnail parameters and the views they load
 * into.
 */
public class ImageManager {

	/**
	 * imageView2 mode 1: cut to exactly w x h from the centre.
	 */
	public static final int IVW_1 = 1;

	private static final Pattern ORIGINAL_SIZE = Pattern.compile("/(\\d+)x(\\d+)/$");

	private static ImageManager sInstance;

	private ImageManager() {
	}

	public static synchronized ImageManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageManager();
		}
		return sInstance;
	}

	/**
	 * The Qiniu url with its thumbnail parameters replaced by mode, width and height, e.g.
	 * "http://img/k?imageView2/2/w/200/800x600/" with 1, 400, 300 and keepSize gives
	 * "http://img/k?imageView2/1/w/400/h/300/800x600/". keepSize keeps the original size at the
	 * end, by which the url is known as Qiniu's. Any other url is returned as it is.
	 */
	public String getQinniuIvwPathR(String url, int width, int height, int mode, boolean keepSize) {
		if (!EvlaRiaUtil.isQiniuUrl(url)) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url.substring(0, url.indexOf('?')));
		sb.append("?imageView2/").append(mode).append("/w/").append(width).append("/h/").append(height).append('/');
		Matcher m = ORIGINAL_SIZE.matcher(url);
		if (keepSize && m.find()) {
			sb.append(m.group(1)).append('x').append(m.group(2)).append('/');
		}
		return sb.toString();
	}

	/**
	 * Once a Qiniu image has loaded into the view, its placeholder background is dropped.
	 */
	public static void setQiNiuUrlLoadedBackground(Context context, String imageUri, ImageView view) {
		if (view != null && view.getDrawable() != null && EvlaRiaUtil.isQiniuUrl(imageUri)) {
			view.setBackgroundDrawable(null);
		}
	}
}
