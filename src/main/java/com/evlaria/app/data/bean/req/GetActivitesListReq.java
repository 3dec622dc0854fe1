package com.evlaria.app.data.bean.req;

/**
 * One page of the products of an activity.
 */
public class GetActivitesListReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int activityId;
	private int page;

	public int getActivityId() {
		return activityId;
	}

	public int getPage() {
		return page;
	}
}
