/*
 * Holds one topic entry: its id, two image paths, a type number, a url and a flag, all readable
 * through getters only. equalsObject compares two entries field by field and relies on the helper
 * same so that missing strings match each other.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A topic of the topic pages.
 */
public class Topic extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String image;
	private String imageMin;
	private int type;
	private String url;
	private boolean flag;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImageMin() {
		return imageMin;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * True when other holds the same values in every field.
	 */
	public boolean equalsObject(Topic other) {
		// A null argument gives false straight away; after that, every string field goes through
		// same and the int and boolean fields use ==.
		return other != null && same(id, other.id) && same(image, other.image)
				&& same(imageMin, other.imageMin) && type == other.type && same(url, other.url)
				&& flag == other.flag;
	}

	/**
	 * Two nulls count as equal and a null never equals a non-null. So same(null, null) is true and
	 * same(null, "a") is false, and neither throws.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
