/*
 * Builds a paged request for an activity's products. Each setter keeps its value and adds it as
 * decimal text; only activityId and page can be read back.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of the products of an activity.
 */
public class GetActivitesListReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int activityId;
	private int page;
	private int pageSize;

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
		// e.g. an activityId of 5 goes to add as "5" under "activityId".
		add("activityId", String.valueOf(activityId));
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		add("pageSize", String.valueOf(pageSize));
	}
}
