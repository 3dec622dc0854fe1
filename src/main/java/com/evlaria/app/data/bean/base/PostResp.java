package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class PostResp extends BaseBean {

	private static final long serialVersionUID = 1L;

	private PostActivity activity;
	private List<Object> imageList;
	private String postUrl;

	public PostActivity getActivity() {
		return activity;
	}

	public List<Object> getImageList() {
		return imageList;
	}

	public String getPostUrl() {
		return postUrl;
	}
}
