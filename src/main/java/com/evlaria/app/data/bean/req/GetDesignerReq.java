/*
 * Builds a paged request for designers with two int selectors, requestType and sequenceType. Each
 * setter keeps its value for its getter and adds it as decimal text, e.g. page 2 as "2". A field
 * whose setter is never called keeps 0 and is not added.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of designers of a kind and order.
 */
public class GetDesignerReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private int requestType;
	private int sequenceType;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
		add("requestType", String.valueOf(requestType));
	}

	public int getSequenceType() {
		return sequenceType;
	}

	public void setSequenceType(int sequenceType) {
		this.sequenceType = sequenceType;
		add("sequenceType", String.valueOf(sequenceType));
	}
}
