/*
 * Holds a list of MyTopic entries together with a total count and a defaultFollow flag.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class MyTopicItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<MyTopic> topics;

	private boolean defaultFollow;

	/**
	 * total is set independently of topics, so it need not equal the list size; topics stays null
	 * until set.
	 */
	private int total;

	public List<MyTopic> getTopics() {
		return topics;
	}

	public int getTotal() {
		return total;
	}

	public boolean isDefaultFollow() {
		return defaultFollow;
	}

	public void setDefaultFollow(boolean defaultFollow) {
		this.defaultFollow = defaultFollow;
	}

	public void setTopics(List<MyTopic> topics) {
		this.topics = topics;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
