/*
 * Builds a paged request for a topic's posts. Page, topicId, size and total each go to add when
 * their setter runs, with the ints as decimal text. Only page and topicId can be read back; size
 * and total have no getters.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of the posts of a topic.
 */
public class GetTopicDetailListReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String topicId;
	private int size;
	private int total;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
		add("topicId", topicId);
	}

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}

	public void setTotal(int total) {
		this.total = total;
		add("total", String.valueOf(total));
	}
}
