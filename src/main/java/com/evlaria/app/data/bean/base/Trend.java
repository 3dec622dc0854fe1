/*
 * Groups the feed items of one day under that day's date string.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * The trends of one day.
 */
public class Trend extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the string it arrives as; this class does not parse it.
	 */
	private String date;
	private List<FeedItem> list;

	public String getDate() {
		return date;
	}

	public List<FeedItem> getList() {
		return list;
	}
}
