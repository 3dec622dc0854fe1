/*
 * Holds the reply to a published post: an activity object, a list of image addresses and the post
 * URL, each read-only and null when absent.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A post just published: its pictures, page and activity.
 */
public class PostResp extends BaseBean {

	private static final long serialVersionUID = 1L;

	private PostActivity activity;
	private List<String> imageList;
	private String postUrl;

	public PostActivity getActivity() {
		return activity;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public String getPostUrl() {
		return postUrl;
	}
}
