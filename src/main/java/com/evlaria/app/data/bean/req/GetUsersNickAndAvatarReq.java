package com.evlaria.app.data.bean.req;

import java.util.List;

public class GetUsersNickAndAvatarReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private List<Object> userIds;

	public void setUserIds(List<Object> userIds) {
		this.userIds = userIds;
	}
}
