package com.evlaria.app.data.bean.req;

/**
 * Starts a topic with a picture (upload).
 */
public class NewTopicReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String field;

	public String getField() {
		return field;
	}
}
