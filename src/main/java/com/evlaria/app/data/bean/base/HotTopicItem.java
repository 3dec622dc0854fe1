package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of hot topics with their total.
 */
public class HotTopicItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<HotTopic> topics;
	private int total;

	public List<HotTopic> getTopics() {
		return topics;
	}

	public int getTotal() {
		return total;
	}
}
