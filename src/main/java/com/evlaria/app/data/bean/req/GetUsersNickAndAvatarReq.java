/*
 * Builds a request naming several users, adding each id under its own indexed key.
 */
package com.evlaria.app.data.bean.req;

import java.util.List;

/**
 * The nicks and avatars of some users.
 */
public class GetUsersNickAndAvatarReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private List<String> userIds;

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
		if (userIds != null) {
			for (int i = 0; i < userIds.size(); i++) {
				// Keys follow list order, e.g. ["a", "b"] adds userIds[0]=a and userIds[1]=b. A
				// null or empty list adds nothing.
				add("userIds[" + i + "]", userIds.get(i));
			}
		}
	}
}
