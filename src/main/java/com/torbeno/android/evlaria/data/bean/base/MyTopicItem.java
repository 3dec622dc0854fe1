/*
 * Holds a set of topics together with a total count and a default-follow flag.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class MyTopicItem extends BaseBean {
	private static final long serialVersionUID = 1L;
	private boolean defaultFollow;

	/**
	 * Stored on its own; nothing here keeps it equal to topics.size(), so the two can differ.
	 */
	private int total;

	/**
	 * Null until setTopics is called.
	 */
	private List<MyTopic> topics;
	
	
	public boolean isDefaultFollow() {
		return defaultFollow;
	}

	public void setDefaultFollow(boolean defaultFollow) {
		this.defaultFollow = defaultFollow;
	}

	public List<MyTopic> getTopics() {
		return topics;
	}

	public void setTopics(List<MyTopic> topics) {
		this.topics = topics;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
