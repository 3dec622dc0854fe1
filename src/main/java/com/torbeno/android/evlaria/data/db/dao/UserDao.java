/*
 * Data access for User rows on top of BaseDao: lookup by user id, listing all users, and an
 * insert-or-update keyed by user id.
 */
package com.torbeno.android.evlaria.data.db.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.db.ColumnHelper.UserColumns;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDao<User> {

	public UserDao(ConnectionSource connectionSource, Class<User> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Upsert: when a row with the same user id exists, its primary key is copied onto the given
	 * user so update() overwrites that row instead of adding a duplicate. Null input is ignored,
	 * and SQL errors are printed and swallowed.
	 */
	public void addUser(User user) {
		if (null == user) {
			return;
		}
		try {
			User info = getUser(user.getUserId());
			if (null == info) {
				create(user);
			} else {
				user.setId(info.getId());
				update(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A blank id returns null without querying. If several rows match, the first is returned.
	 * Returns null when nothing matches or the query fails.
	 */
	public User getUser(String uid) {
		if (StringUtil.isBlank(uid)) {
			return null;
		}
		List<User> infos = null;
		try {
			QueryBuilder<User, Integer> queryBuilder = queryBuilder();
			queryBuilder.where().eq(UserColumns.USERID, uid);
			infos = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ListUtil.isNotEmpty(infos) ? infos.get(0) : null;
	}
	
	/**
	 * Returns null, not an empty list, when the query fails.
	 */
	public List<User> getUsers() {
		List<User> users = null;
		try {
			users = queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return users;
	}
}
