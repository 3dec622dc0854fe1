package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * The liked items of one day on a user page.
 */
public class ActionList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String date;
	private List<ActionItem> list;

	public String getDate() {
		return date;
	}

	public List<ActionItem> getList() {
		return list;
	}
}
