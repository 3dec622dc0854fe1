/*
 * Topic request keyed by user; setUserId keeps the id and passes it to add as "userId".
 */
package com.evlaria.app.data.bean.req;

/**
 * The topics.
 */
public class TopicReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
