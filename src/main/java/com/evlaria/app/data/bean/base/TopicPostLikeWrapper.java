package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class TopicPostLikeWrapper extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<Object> users;

	public List<Object> getUsers() {
		return users;
	}
}
