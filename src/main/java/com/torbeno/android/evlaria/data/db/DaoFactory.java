/*
 * Process-wide holder that takes the ORMLite connection source from DataHelper once and hands out
 * User and Message DAOs built lazily on that one source. getInstance must be called before
 * anything else, and only the Context from its first call is used. clear() empties both tables by
 * dropping and recreating them.
 */
package com.torbeno.android.evlaria.data.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.db.dao.MessageDao;
import com.torbeno.android.evlaria.data.db.dao.UserDao;

import java.sql.SQLException;

public class DaoFactory {

	/**
	 * Set on the first getInstance call; Context arguments on later calls are ignored.
	 */
	private static DaoFactory mInstance;

	private ConnectionSource mSource;

	private UserDao mUserDao;

	private MessageDao mMessageDao;

	/**
	 * OpenHelperManager supplies the shared DataHelper; its connection source is kept for every
	 * DAO this factory builds.
	 */
	private DaoFactory(Context context) {
		DataHelper helper = OpenHelperManager.getHelper(context,
				DataHelper.class);
		mSource = helper.getConnectionSource();
	}
	
	/**
	 * Deletes every row by dropping both tables, ignoring drop errors because of the true flag,
	 * then recreating them. If any step throws, it falls back to createTableIfNotExists, so both
	 * tables still exist where possible.
	 */
	public void clear() {
		try {
			LogUtil.e("drop user table");
			TableUtils.dropTable(mSource, User.class, true);
			LogUtil.e("drop message table");
			TableUtils.dropTable(mSource, Message.class, true);
			LogUtil.e("create user table");
			TableUtils.createTable(mSource, User.class);
			LogUtil.e("create message table");
			TableUtils.createTable(mSource, Message.class);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				TableUtils.createTableIfNotExists(mSource, User.class);
				TableUtils.createTableIfNotExists(mSource, Message.class);
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized so two threads cannot each build a separate instance.
	 */
	public static synchronized DaoFactory getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new DaoFactory(context);
		}
		return mInstance;
	}

	/**
	 * Built on first call and not synchronized; if the constructor throws, this returns null and
	 * the next call tries again.
	 */
	public UserDao getUserDao() {
		if (null == mUserDao) {
			try {
				mUserDao = new UserDao(mSource, User.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mUserDao;
	}

	public MessageDao getMessageDao() {
		if (null == mMessageDao) {
			try {
				mMessageDao = new MessageDao(mSource, Message.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mMessageDao;
	}
}
